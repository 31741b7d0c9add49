/*
 * Feeds five LiveData lists, one per fixed library id, from media-browser subscriptions opened in
 * the constructor. Each list starts empty and is replaced whole when the shared callback delivers
 * children for its id. Children without a media type are dropped, the rest become MediaItem
 * values, and Integer.parseInt of the parent id picks the target list. onCleared releases the same
 * five ids with the same callback instance. Factory builds the model over a shared
 * MediaSessionConnection.
 */
package com.elviza.play.ui.activity2;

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

/**
 * Subscribes to the five fixed library ids (0 artists, 1 albums, 2 singles, 3 playlists, 920
 * recent) for its whole lifetime. All five share one callback that routes by parent id.
 */
public final class LibraryViewModel extends ViewModel {
   /**
    * Shared by all five subscriptions, so unsubscribe needs this exact instance to release each
    * one.
    */
   private final MediaBrowserCompat.SubscriptionCallback subscriptionCallback;
   /**
    * Each MutableLiveData below is written only by the callback and exposed through a LiveData
    * field that holds the same object.
    */
   private final MutableLiveData<List<MediaItem>> recentList;
   private final MutableLiveData<List<MediaItem>> singlesList;
   private final MutableLiveData<List<MediaItem>> artistsList;
   private final MutableLiveData<List<MediaItem>> albumsList;
   private final MutableLiveData<List<MediaItem>> playlistsList;
   private final LiveData<List<MediaItem>> albumsLive;
   private final LiveData<List<MediaItem>> artistsLive;
   private final LiveData<List<MediaItem>> recentLive;
   /**
    * Assigned last in the constructor, after the subscriptions, which use the constructor
    * parameter directly.
    */
   private final MediaSessionConnection mediaSessionConnection;
   private final LiveData<List<MediaItem>> playlistsLive;
   private final LiveData<List<MediaItem>> singlesLive;

   public final LiveData<List<MediaItem>> getSinglesLive() {
      return this.singlesLive;
   }

   public final LiveData<List<MediaItem>> getPlaylistsLive() {
      return this.playlistsLive;
   }

   @Override
   protected void onCleared() {
      super.onCleared();
      // Mirrors the five subscribe calls in the constructor; an id left out here would keep its
      // subscription after the model is gone.
      MediaSessionConnection connection = this.mediaSessionConnection;
      String singlesId = String.valueOf(2);
      MediaBrowserCompat.SubscriptionCallback callback = this.subscriptionCallback;
      connection.unsubscribe(singlesId, callback);
      connection.unsubscribe(String.valueOf(1), callback);
      connection.unsubscribe(String.valueOf(0), callback);
      connection.unsubscribe(String.valueOf(3), callback);
      connection.unsubscribe(String.valueOf(920), callback);
   }

   public final LiveData<List<MediaItem>> getAlbumsLive() {
      return this.albumsLive;
   }

   public final LiveData<List<MediaItem>> getArtistsLive() {
      return this.artistsLive;
   }

   public final LiveData<List<MediaItem>> getRecentLive() {
      return this.recentLive;
   }

   public final MediaSessionConnection getMediaSessionConnection() {
      return this.mediaSessionConnection;
   }

   public LibraryViewModel(MediaSessionConnection mediaSessionConnection) {
      super();
      Intrinsics.checkParameterIsNotNull(mediaSessionConnection, "mediaSessionConnection");
      // Every list starts as an empty list, so observers see a non-null value before the first
      // load.
      MutableLiveData<List<MediaItem>> list = new MutableLiveData<>();
      list.setValue(CollectionsKt.emptyList());
      this.recentList = list;
      this.recentLive = list;
      list = new MutableLiveData<>();
      list.setValue(CollectionsKt.emptyList());
      this.singlesList = list;
      this.singlesLive = list;
      list = new MutableLiveData<>();
      list.setValue(CollectionsKt.emptyList());
      this.artistsList = list;
      this.artistsLive = list;
      list = new MutableLiveData<>();
      list.setValue(CollectionsKt.emptyList());
      this.albumsList = list;
      this.albumsLive = list;
      list = new MutableLiveData<>();
      list.setValue(CollectionsKt.emptyList());
      this.playlistsList = list;
      this.playlistsLive = list;
      // Created before any subscribe call, because subscribe is passed this field and would
      // otherwise receive null.
      this.subscriptionCallback = new MediaBrowserCompat.SubscriptionCallback() {
         @Override
         public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
            Intrinsics.checkParameterIsNotNull(parentId, "parentId");
            Intrinsics.checkParameterIsNotNull(children, "children");
            // The first digit of the parent id becomes the item type, so 920 maps to 9. A
            // non-numeric first character throws NumberFormatException.
            String prefix = parentId.substring(0, 1);
            Intrinsics.checkExpressionValueIsNotNull(prefix, "(this as java.lang.Strin…ing(startIndex, endIndex)");
            int itemType = Integer.parseInt(prefix);
            Iterable<MediaBrowserCompat.MediaItem> source = children;
            List<MediaBrowserCompat.MediaItem> filtered = new ArrayList<>();
            Iterator<MediaBrowserCompat.MediaItem> iterator = source.iterator();

            // keep only children whose extras carry a media type
            while(iterator.hasNext()) {
               MediaBrowserCompat.MediaItem it = iterator.next();
               boolean hasType = false;
               // A child passes only if it has an extras bundle holding a non-null value under the
               // raw type key, which lets the lookups in the second loop succeed.
               if(it.getDescription().getExtras() != null) {
                  Bundle extras = it.getDescription().getExtras();
                  if(extras == null) {
                     Intrinsics.throwNpe();
                  }

                  if(extras.getSerializable(MediaConstants.instance.getRawType()) != null) {
                     hasType = true;
                  }
               }

               if(hasType) {
                  filtered.add(it);
               }
            }

            // Capacity equals the filtered count.
            List<MediaItem> results = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(filtered, 10));
            iterator = filtered.iterator();

            while(iterator.hasNext()) {
               MediaBrowserCompat.MediaItem child = iterator.next();
               // A child without a media id throws NullPointerException, and no list is updated
               // for that batch.
               String mediaId = child.getMediaId();
               if(mediaId == null) {
                  Intrinsics.throwNpe();
               }

               Intrinsics.checkExpressionValueIsNotNull(mediaId, "child.mediaId!!");
               // A missing title, subtitle or icon URI becomes the text "null" through
               // String.valueOf.
               String title = String.valueOf(child.getDescription().getTitle());
               String subtitle = String.valueOf(child.getDescription().getSubtitle());
               String coverArtUri = String.valueOf(child.getDescription().getIconUri());
               boolean explicit = true;
               // Only singles, whose type is 2, are marked as not explicit.
               if(itemType == 2) {
                  explicit = false;
               }

               Bundle extras = child.getDescription().getExtras();
               if(extras == null) {
                  Intrinsics.throwNpe();
               }

               // The filter already required this value.
               Serializable type = extras.getSerializable(MediaConstants.instance.getRawType());
               if(type == null) {
                  Intrinsics.throwNpe();
               }

               // itemType is passed as the sort order and is the same for every item in a batch,
               // for example 9 for every item under 920; the flag after explicit is passed as
               // false.
               results.add(new MediaItem(mediaId, title, subtitle, coverArtUri, explicit, false, itemType, type, false, false));
            }

            // Routing uses the whole id, while itemType used only its first digit. Ids other than
            // the five listed fall through and are discarded. An id with non-digit characters
            // after the first throws NumberFormatException here.
            switch(Integer.parseInt(parentId)) {
            case 0:
               LibraryViewModel.this.artistsList.setValue(results);
               break;
            case 1:
               LibraryViewModel.this.albumsList.setValue(results);
               break;
            case 2:
               LibraryViewModel.this.singlesList.setValue(results);
               break;
            case 3:
               LibraryViewModel.this.playlistsList.setValue(results);
               break;
            case 920:
               LibraryViewModel.this.recentList.setValue(results);
            }

         }
      };
      // Results are routed by id, so the order of these calls does not decide which list receives
      // which children.
      mediaSessionConnection.subscribe(String.valueOf(2), this.subscriptionCallback);
      mediaSessionConnection.subscribe(String.valueOf(0), this.subscriptionCallback);
      mediaSessionConnection.subscribe(String.valueOf(1), this.subscriptionCallback);
      mediaSessionConnection.subscribe(String.valueOf(3), this.subscriptionCallback);
      mediaSessionConnection.subscribe(String.valueOf(920), this.subscriptionCallback);
      this.mediaSessionConnection = mediaSessionConnection;
   }

   /**
    * Holds the connection passed to every LibraryViewModel it creates.
    */
   public static final class Factory extends ViewModelProvider.NewInstanceFactory {
      private final MediaSessionConnection mediaSessionConnection;

      @Override
      public <T extends ViewModel> T create(Class<T> modelClass) {
         Intrinsics.checkParameterIsNotNull(modelClass, "modelClass");
         // modelClass is not consulted; a LibraryViewModel is returned whatever class was asked
         // for.
         return (T)(new LibraryViewModel(this.mediaSessionConnection));
      }

      public Factory(MediaSessionConnection mediaSessionConnection) {
         super();
         Intrinsics.checkParameterIsNotNull(mediaSessionConnection, "mediaSessionConnection");
         this.mediaSessionConnection = mediaSessionConnection;
      }
   }
}
