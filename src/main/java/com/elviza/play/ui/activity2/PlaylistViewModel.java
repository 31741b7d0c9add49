/*
 * Keeps a LiveData list of MediaItem rows for a query, filled from a media browser subscription.
 * updateQuery turns a list of strings into a parent id, drops any earlier subscription and
 * subscribes through the MediaSessionConnection. The shared callback turns each loaded child that
 * carries a raw-type extra into a MediaItem and publishes the whole list on childrenData.
 * currentParentId ties these together: empty means nothing is subscribed, and onCleared uses it to
 * unsubscribe when the view model goes away. Observers read the results through getChildren.
 */
package com.elviza.play.ui.activity2;

import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.elviza.play.media.extras.MediaConstants;
import com.elviza.play.media.session.MediaSessionConnection;
import com.elviza.play.model.MediaItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class PlaylistViewModel extends ViewModel {
   /**
    * Read-only view of the same object as childrenData, so observers cannot post values
    * themselves.
    */
   private final LiveData<List<MediaItem>> children;
   private final MutableLiveData<List<MediaItem>> childrenData;
   private MediaSessionConnection connection;
   /**
    * Parent id of the live subscription, or empty when there is none; updateQuery and onCleared
    * both check its length before unsubscribing.
    */
   private String currentParentId;
   /**
    * The same callback instance goes to subscribe and unsubscribe, so each unsubscribe call
    * matches the earlier subscribe.
    */
   private final MediaBrowserCompat.SubscriptionCallback subscriptionCallback = new MediaBrowserCompat.SubscriptionCallback() {
      @Override
      public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
         // The first character of the parent id carries the list type.
         String typeDigit = parentId.substring(0, 1);
         // Parent ids built by updateQuery start with 3, so type is 3 here; a non-digit first
         // character would make parseInt throw.
         int type = Integer.parseInt(typeDigit);
         Collection<MediaBrowserCompat.MediaItem> filtered = new ArrayList<>();
         Iterator<MediaBrowserCompat.MediaItem> iterator = children.iterator();
         boolean hasRawType;
         // The first pass keeps only children whose description extras hold a value under the
         // raw-type key; children with no extras or no such value are dropped without error.
         while(iterator.hasNext()) {
            MediaBrowserCompat.MediaItem item = iterator.next();
            MediaDescriptionCompat description = item.getDescription();
            if(description.getExtras() != null) {
               description = item.getDescription();
               Bundle extras = description.getExtras();
               if(extras == null) {
                  throw new NullPointerException();
               }
               hasRawType = extras.getSerializable(MediaConstants.instance.getRawType()) != null;
            } else {
               hasRawType = false;
            }

            if(hasRawType) {
               filtered.add(item);
            }
         }

         // The size hint is the filtered count, because filtered is a Collection.
         List<MediaItem> items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(filtered, 10));
         Iterator<MediaBrowserCompat.MediaItem> childIterator = filtered.iterator();

         while(childIterator.hasNext()) {
            MediaBrowserCompat.MediaItem child = childIterator.next();
            String mediaId = child.getMediaId();
            // A child without a media id throws, so no list is published for that load.
            if(mediaId == null) {
               throw new NullPointerException();
            }

            MediaDescriptionCompat description = child.getDescription();
            CharSequence text = description.getTitle();
            // String.valueOf turns a missing title, subtitle or icon URI into the text "null"
            // rather than a null reference.
            String title = String.valueOf(text);
            MediaDescriptionCompat secondDescription = child.getDescription();
            text = secondDescription.getSubtitle();
            String subtitle = String.valueOf(text);
            MediaDescriptionCompat uriDescription = child.getDescription();
            String coverArtUri = String.valueOf(uriDescription.getIconUri());
            boolean browsable;
            // Only type 2 gives non-browsable items; with the 3 prefix from updateQuery, every
            // item here is browsable.
            if(type != 2) {
               browsable = true;
            } else {
               browsable = false;
            }

            description = child.getDescription();
            Bundle extras = description.getExtras();
            if(extras == null) {
               throw new NullPointerException();
            }

            String rawTypeKey = MediaConstants.instance.getRawType();
            Serializable rawType = extras.getSerializable(rawTypeKey);
            // The first pass already required this value, so this check passes for every filtered
            // child.
            if(rawType == null) {
               throw new NullPointerException();
            }

            items.add(new MediaItem(mediaId, title, subtitle, coverArtUri, browsable, false, type, rawType, false, false));
         }

         // setValue replaces the whole list and must be called on the main thread; a load with no
         // matching children publishes an empty list, not null.
         PlaylistViewModel.this.childrenData.setValue(items);
      }
   };

   public PlaylistViewModel(MediaSessionConnection mediaSessionConnection) {
      this.connection = mediaSessionConnection;
      MutableLiveData<List<MediaItem>> data = new MutableLiveData<>();
      // Observers see null until the first load completes, which differs from the empty list a
      // load with no matches gives.
      data.setValue(null);
      this.childrenData = data;
      this.children = this.childrenData;
      this.currentParentId = "";
   }

   @Override
   protected void onCleared() {
      super.onCleared();
      // Unsubscribes only if updateQuery has subscribed at least once.
      if(this.currentParentId.length() > 0) {
         this.connection.unsubscribe(this.currentParentId, this.subscriptionCallback);
      }
   }

   public final LiveData<List<MediaItem>> getChildren() {
      return this.children;
   }

   public final void updateQuery(List<String> list) {
      // An empty list leaves both the current subscription and the published list as they are.
      if(list.isEmpty()) {
         return;
      }

      if(this.currentParentId.length() > 0) {
         this.connection.unsubscribe(this.currentParentId, this.subscriptionCallback);
      }

      // Items are joined with the hash string as separator and no prefix or suffix, and a limit of
      // -1 means no truncation; for ["a","b"] the id is "3", then a, the separator, then b.
      String parentId = "3" + CollectionsKt.joinToString(list, MediaConstants.instance.getHashString(), "", "", -1, "...", null);
      this.currentParentId = parentId;
      this.connection.subscribe(parentId, this.subscriptionCallback);
   }

   /**
    * Supplies the connection to each PlaylistViewModel, which has no no-argument constructor that
    * the default factory could call.
    */
   public static final class Factory extends ViewModelProvider.NewInstanceFactory {
      private final MediaSessionConnection connection;

      public Factory(MediaSessionConnection mediaSessionConnection) {
         super();
         this.connection = mediaSessionConnection;
      }

      @Override
      public <T extends ViewModel> T create(Class<T> modelClass) {
         // Always builds a PlaylistViewModel. A request for any other class fails at the caller's
         // cast.
         return (T)(new PlaylistViewModel(this.connection));
      }
   }
}
