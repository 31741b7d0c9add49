/*
 * Adds search to the playback view model. search prefixes the query with "990" and subscribes it
 * on the shared connection. searchCallback turns children that carry a raw extra into MediaItems
 * and publishes them on results. Only one search subscription is kept: the previous one is dropped
 * before a new one starts, and onCleared drops the last one after the parent's cleanup. The nested
 * factory lets ViewModelProvider build this class with a connection.
 */
package com.elviza.play.ui.activity;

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
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class SearchViewModel2 extends PlayerViewModel {
  private final LiveData<List<MediaItem>> results;
  /**
   * Holds null until the first search result is delivered, so observers must handle null as well
   * as an empty list.
   */
  private final MutableLiveData<List<MediaItem>> resultsMutable;
  /**
   * The prefixed id that is currently subscribed; an empty string means no search has been made
   * yet.
   */
  private String query;

  private final MediaBrowserCompat.SubscriptionCallback searchCallback;

  /**
   * Whatever model class is requested, create always returns a SearchViewModel2 through an
   * unchecked cast.
   */
  public static final class SearchViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private final MediaSessionConnection mediaSessionConnection;

    public SearchViewModelFactory(MediaSessionConnection mediaSessionConnection) {
      Intrinsics.checkParameterIsNotNull(mediaSessionConnection, "mediaSessionConnection");
      this.mediaSessionConnection = mediaSessionConnection;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> cls) {
      Intrinsics.checkParameterIsNotNull(cls, "modelClass");
      return (T) new SearchViewModel2(this.mediaSessionConnection);
    }
  }

  public SearchViewModel2(MediaSessionConnection mediaSessionConnection) {
    super(mediaSessionConnection);
    // The superclass constructor already calls methods on the connection, so a null connection
    // fails there before this check runs.
    Intrinsics.checkParameterIsNotNull(mediaSessionConnection, "mediaSessionConnection");
    this.resultsMutable = new MutableLiveData<>();
    this.resultsMutable.setValue(null);
    this.results = this.resultsMutable;
    this.query = "";
    this.searchCallback = new MediaBrowserCompat.SubscriptionCallback() {
      @Override
      public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
        boolean hasExtra;
        Intrinsics.checkParameterIsNotNull(parentId, "parentId");
        Intrinsics.checkParameterIsNotNull(children, "children");
        // A parent id shorter than three characters makes substring throw.
        String substring = parentId.substring(0, 3);
        Intrinsics.checkExpressionValueIsNotNull(substring, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
        // Only results for search parent ids (prefix "990") are handled here.
        if (Intrinsics.areEqual(substring, String.valueOf(990))) {
          // First pass: keeps only children whose extras hold the raw serializable, and skips
          // children with no extras instead of throwing.
          ArrayList<MediaBrowserCompat.MediaItem> filteredChildren = new ArrayList<>();
          for (MediaBrowserCompat.MediaItem it : children) {
            MediaDescriptionCompat description = it.getDescription();
            Intrinsics.checkExpressionValueIsNotNull(description, "it.description");
            if (description.getExtras() != null) {
              MediaDescriptionCompat description2 = it.getDescription();
              Intrinsics.checkExpressionValueIsNotNull(description2, "it.description");
              Bundle bundle = description2.getExtras();
              if (bundle != null) {
                hasExtra = bundle.getSerializable(MediaConstants.instance.getRawType()) != null;
              } else {
                Intrinsics.throwNpe();
                throw null;
              }
            } else {
              hasExtra = false;
            }
            if (hasExtra) {
              filteredChildren.add(it);
            }
          }
          List<MediaItem> items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(filteredChildren, 10));
          for (MediaBrowserCompat.MediaItem child : filteredChildren) {
            MediaDescriptionCompat description3 = child.getDescription();
            Intrinsics.checkExpressionValueIsNotNull(description3, "child.description");
            Bundle bundle2 = description3.getExtras();
            if (bundle2 != null) {
              // getInt returns 0 when the type key is missing, and 0 counts as browsable below.
              int type = bundle2.getInt(MediaConstants.instance.getTypeKey());
              String id = child.getMediaId();
              if (id == null) {
                Intrinsics.throwNpe();
                throw null;
              }
              Intrinsics.checkExpressionValueIsNotNull(id, "child.mediaId!!");
              MediaDescriptionCompat description4 = child.getDescription();
              Intrinsics.checkExpressionValueIsNotNull(description4, "child.description");
              String title = String.valueOf(description4.getTitle());
              MediaDescriptionCompat description5 = child.getDescription();
              Intrinsics.checkExpressionValueIsNotNull(description5, "child.description");
              String subtitle = String.valueOf(description5.getSubtitle());
              MediaDescriptionCompat description6 = child.getDescription();
              Intrinsics.checkExpressionValueIsNotNull(description6, "child.description");
              String coverArtUri = String.valueOf(description6.getIconUri());
              // Type 2 items are the only ones that are not browsable.
              boolean browsable = type != 2;
              boolean selected = false;
              // An item is selected only when the controller has a track id equal to this child's
              // media id.
              if (SearchViewModel2.this.getPlaybackController().getTrackId() != null) {
                String playingId = SearchViewModel2.this.getPlaybackController().getTrackId();
                MediaDescriptionCompat description7 = child.getDescription();
                Intrinsics.checkExpressionValueIsNotNull(description7, "child.description");
                String itemId = description7.getMediaId();
                if (itemId == null) {
                  Intrinsics.throwNpe();
                  throw null;
                } else if (Intrinsics.areEqual(playingId, itemId)) {
                  selected = true;
                }
              }
              MediaDescriptionCompat description8 = child.getDescription();
              Intrinsics.checkExpressionValueIsNotNull(description8, "child.description");
              Bundle bundle3 = description8.getExtras();
              if (bundle3 != null) {
                Serializable serializable = bundle3.getSerializable(MediaConstants.instance.getRawType());
                if (serializable != null) {
                  items.add(new MediaItem(id, title, subtitle, coverArtUri, browsable, selected, type, serializable, false, false));
                } else {
                  Intrinsics.throwNpe();
                  throw null;
                }
              } else {
                Intrinsics.throwNpe();
                throw null;
              }
            } else {
              Intrinsics.throwNpe();
              throw null;
            }
          }
          // Replaces the results list as a whole; callbacks for parent ids without the 990 prefix
          // leave results unchanged.
          SearchViewModel2.this.resultsMutable.setValue(items);
        }
      }
    };
  }

  @Override
  protected void onCleared() {
    super.onCleared();
    // The superclass has already released its own observers and browse subscriptions; this drops
    // only the search subscription, if one was made.
    if (this.query.length() > 0) {
      getMediaSessionConnection().unsubscribe(this.query, this.searchCallback);
    }
  }

  public final LiveData<List<MediaItem>> getResults() {
    return this.results;
  }

  /**
   * For example, search("abc") after search("xy") unsubscribes "990xy", then subscribes "990abc".
   * An empty query still subscribes "990", and repeating the same query unsubscribes and then
   * resubscribes it.
   */
  public final void search(String query) {
    Intrinsics.checkParameterIsNotNull(query, "query");
    if (this.query.length() > 0) {
      getMediaSessionConnection().unsubscribe(this.query, this.searchCallback);
    }
    this.query = "990" + query;
    getMediaSessionConnection().subscribe(this.query, this.searchCallback);
  }
}
