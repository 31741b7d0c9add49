/*
 * Turns media-browser children into MediaItem lists for two feeds: the primary list follows a
 * numeric parent id chosen with setIndex, and the secondary list follows a search query set with
 * search. Both subscriptions share one callback. It drops children that have no media type in
 * their extras and converts the rest. It then picks which LiveData to fill by comparing the parent
 * id with the current index and query. The playback controller and session connection come from
 * PlayerViewModel. onCleared releases the current index subscription and, when one is set, the
 * query subscription.
 */
package com.elviza.play.ui.activity;

import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.elviza.play.media.extras.MediaConstants;
import com.elviza.play.media.session.MediaSessionConnection;
import com.elviza.play.model.MediaItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ResultViewModel extends PlayerViewModel {
   /**
    * One callback serves every subscription, so each unsubscribe call must pass this same instance
    * for it to match.
    */
   private final MediaBrowserCompat.SubscriptionCallback subscriptionCallback;
   /**
    * Written only by the callback and exposed read-only through primaryLive, which holds the same
    * object.
    */
   private final MutableLiveData<List<MediaItem>> primaryResults;
   private final MutableLiveData<List<MediaItem>> secondaryResults;
   /**
    * Numeric parent id of the primary subscription, and also the sort order given to items outside
    * section 2.
    */
   private int index;
   /**
    * Empty until search runs; once set, it holds the "8"-prefixed id and is never empty again.
    */
   private String query;
   private final LiveData<List<MediaItem>> secondaryLive;
   private final LiveData<List<MediaItem>> primaryLive;

   public final LiveData<List<MediaItem>> getPrimaryLive() {
      return primaryLive;
   }

   public final LiveData<List<MediaItem>> getSecondaryLive() {
      return secondaryLive;
   }

   /**
    * The callback sends results to primaryResults only for the index held when they arrive, so
    * results for an earlier index no longer match that check.
    */
   public final void setIndex(int index) {
      this.index = index;
      getMediaSessionConnection().subscribe(String.valueOf(this.index), subscriptionCallback);
   }

   public final void search(String payload) {
      Intrinsics.checkParameterIsNotNull(payload, "payload");
      // The "8" prefix marks the parent id as a search query. The result is always at least one
      // character, so the length check below always passes, even for an empty payload.
      // The previous query's subscription is released before the query is replaced.
      if(query.length() > 0) {
         getMediaSessionConnection().unsubscribe(query, subscriptionCallback);
      }
      // Example: payload "rock" gives the parent id "8rock".
      query = "8" + payload;
      if(query.length() > 0) {
         getMediaSessionConnection().subscribe(query, subscriptionCallback);
      }
   }

   @Override
   protected void onCleared() {
      super.onCleared();
      MediaSessionConnection connection = getMediaSessionConnection();
      String indexId = String.valueOf(index);
      MediaBrowserCompat.SubscriptionCallback callback = subscriptionCallback;
      // Only the index held now is released; the query id is released next only if search has run.
      connection.unsubscribe(indexId, callback);
      if(query.length() > 0) {
         connection.unsubscribe(query, callback);
      }
   }

   public ResultViewModel(MediaSessionConnection mediaSessionConnection) {
      super(mediaSessionConnection);
      Intrinsics.checkParameterIsNotNull(mediaSessionConnection, "mediaSessionConnection");
      // Both lists start as empty lists rather than null, so observers get a usable value before
      // any result arrives.
      MutableLiveData<List<MediaItem>> primary = new MutableLiveData<>();
      primary.setValue(CollectionsKt.emptyList());
      primaryResults = primary;
      primaryLive = primary;
      MutableLiveData<List<MediaItem>> secondary = new MutableLiveData<>();
      secondary.setValue(CollectionsKt.emptyList());
      secondaryResults = secondary;
      secondaryLive = secondary;
      // The default index is 2. Ids equal to "2" are treated specially in the callback: they are
      // not explicit and use sort order 2.
      index = 2;
      query = "";
      // The callback reads index, query and the playback controller when results are delivered,
      // not when it is created.
      subscriptionCallback = new MediaBrowserCompat.SubscriptionCallback() {
         @Override
         public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
            Intrinsics.checkParameterIsNotNull(parentId, "parentId");
            Intrinsics.checkParameterIsNotNull(children, "children");
            Iterable<MediaBrowserCompat.MediaItem> source = children;
            List<MediaBrowserCompat.MediaItem> filtered = new ArrayList<>();
            Iterator<MediaBrowserCompat.MediaItem> iterator = source.iterator();

            MediaBrowserCompat.MediaItem child;
            // keep only children whose extras carry a media type
            while(iterator.hasNext()) {
               child = iterator.next();
               boolean hasType = false;
               // Children with no extras bundle, or with no value under the raw type key, are
               // dropped here, so the later extras and type lookups find a value.
               if(child.getDescription().getExtras() != null) {
                  Bundle extras = child.getDescription().getExtras();
                  if(extras == null) {
                     Intrinsics.throwNpe();
                  }

                  if(extras.getSerializable(MediaConstants.instance.getRawType()) != null) {
                     hasType = true;
                  }
               }

               if(hasType) {
                  filtered.add(child);
               }
            }

            // Sized to the filtered count, since filtered is a collection.
            List<MediaItem> results = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(filtered, 10));
            iterator = filtered.iterator();

            // The outer loop body runs once: the inner loop converts every filtered child, then
            // the result is routed and the method returns.
            while(true) {
               while(iterator.hasNext()) {
                  child = iterator.next();
                  int sortOrder = 2;
                  String sectionId;
                  // sectionId traced: parent "2" gives "2"; "82abc" has "2" as its second
                  // character, so it becomes "2"; "8rock" and a one-character id such as "5" keep
                  // the whole parent id.
                  if(!Intrinsics.areEqual(parentId, String.valueOf(2))) {
                     if(parentId.length() > 1) {
                        sectionId = parentId.substring(1, 2);
                        Intrinsics.checkExpressionValueIsNotNull(sectionId, "(this as java.lang.Strin…ing(startIndex, endIndex)");
                        if(Intrinsics.areEqual(sectionId, "2")) {
                           sectionId = String.valueOf(2);
                        } else {
                           sectionId = parentId;
                        }
                     } else {
                        sectionId = parentId;
                     }
                  } else {
                     sectionId = String.valueOf(2);
                  }

                  // A child without a media id throws NullPointerException, which ends the whole
                  // batch before any LiveData is set.
                  String mediaId = child.getMediaId();
                  if(mediaId == null) {
                     Intrinsics.throwNpe();
                  }

                  Intrinsics.checkExpressionValueIsNotNull(mediaId, "child.mediaId!!");
                  // String.valueOf turns a missing title, subtitle or icon URI into the text
                  // "null", not an empty string.
                  String title = String.valueOf(child.getDescription().getTitle());
                  String subtitle = String.valueOf(child.getDescription().getSubtitle());
                  String coverArtUri = String.valueOf(child.getDescription().getIconUri());
                  boolean explicit = true;
                  if(Intrinsics.areEqual(sectionId, String.valueOf(2))) {
                     explicit = false;
                  }

                  boolean isCurrent;
                  // Compares the player's current media id with the child's description media id,
                  // not with child.getMediaId(). An item is marked current only when a media id is set and
                  // the two are equal.
                  if(ResultViewModel.this.getPlaybackController().getTrackId() != null) {
                     String currentId = ResultViewModel.this.getPlaybackController().getTrackId();
                     String childId = child.getDescription().getMediaId();
                     if(childId == null) {
                        Intrinsics.throwNpe();
                     }

                     isCurrent = Intrinsics.areEqual(currentId, childId);
                  } else {
                     isCurrent = false;
                  }

                  // Items in section 2 keep sort order 2, while all others take the current
                  // index.
                  if(!Intrinsics.areEqual(sectionId, String.valueOf(2))) {
                     sortOrder = ResultViewModel.this.index;
                  }

                  Bundle extras = child.getDescription().getExtras();
                  if(extras == null) {
                     Intrinsics.throwNpe();
                  }

                  // The filter above already required this value, so kept children reach the
                  // constructor call below.
                  Serializable type = extras.getSerializable(MediaConstants.instance.getRawType());
                  if(type == null) {
                     Intrinsics.throwNpe();
                  }

                  // Example: with index 5 and parent "8rock", an item gets explicit true and sort
                  // order 5; under parent "82abc" it gets explicit false and sort order 2.
                  results.add(new MediaItem(mediaId, title, subtitle, coverArtUri, explicit, isCurrent, sortOrder, type, false, false));
               }

               // Primary is checked first, so when both match only primaryResults is updated, as
               // with index 8 and search(""), which both yield "8". Ids that match neither are
               // dropped.
               if(Intrinsics.areEqual(parentId, String.valueOf(index))) {
                  primaryResults.setValue(results);
               } else if(Intrinsics.areEqual(parentId, query)) {
                  secondaryResults.setValue(results);
               }

               return;
            }
         }
      };
   }

   /**
    * Builds a ResultViewModel that shares the given connection, whatever model class is requested.
    */
   public static final class SearchViewModelFactory extends ViewModelProvider.NewInstanceFactory {
      private final MediaSessionConnection mediaSessionConnection;

      @Override
      public <T extends ViewModel> T create(Class<T> modelClass) {
         Intrinsics.checkParameterIsNotNull(modelClass, "modelClass");
         // The requested class is not checked; the caller receives a ResultViewModel cast to T.
         return (T)(new ResultViewModel(this.mediaSessionConnection));
      }

      public SearchViewModelFactory(MediaSessionConnection mediaSessionConnection) {
         super();
         Intrinsics.checkParameterIsNotNull(mediaSessionConnection, "mediaSessionConnection");
         this.mediaSessionConnection = mediaSessionConnection;
      }
   }
}
