/*
 * Backs the playback screens by turning a MediaSessionConnection's LiveData streams into UI state.
 * The constructor registers forever-observers on now-playing metadata, playback state, queue,
 * shuffle mode and repeat mode. Those observers feed the shared NowPlayingState singleton and
 * republish the queue and current media id as LiveData. loadChildren subscribes browse ids through
 * one shared callback, which fills tracksCache and publishes it as tracksById. These observers
 * have no lifecycle owner, so onCleared must detach every one of them and unsubscribe every cached
 * id, or they outlive the view model.
 */
package com.elviza.play.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.Html;
import android.text.Spanned;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.elviza.play.AppConstants;
import com.elviza.play.MessageHelper;
import com.elviza.play.R;
import com.elviza.play.ElvizaApp;
import com.elviza.play.media.extras.MediaConstants;
import com.elviza.play.media.session.MediaDefaults;
import com.elviza.play.media.session.MediaSessionConnection;
import com.elviza.play.model.MediaItem;
import com.elviza.play.player.NowPlayingState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public class PlayerViewModel extends ViewModel {
  private String versionText;
  private Spanned copyrightText;

  /**
   * Starts as false; nothing in this class changes it afterwards.
   */
  private androidx.databinding.ObservableField<Boolean> loadingState;

  private final NowPlayingState playbackController;

  private final MutableLiveData<String> mediaIdMutable;
  /**
   * Read-only view of mediaIdMutable; tracks and tracksById follow the same pattern so callers can
   * observe but not set values.
   */
  private final LiveData<String> mediaId;

  private final MutableLiveData<List<MediaItem>> tracksMutable;
  private final LiveData<List<MediaItem>> tracks;

  private final MutableLiveData<HashMap<String, MediaItem>> tracksByIdMutable;
  private final LiveData<HashMap<String, MediaItem>> tracksById;

  /**
   * Keys are parent ids passed to loadChildren; a value stays null while that subscription is
   * pending and becomes the first loaded child once results arrive.
   */
  private HashMap<String, MediaItem> tracksCache;

  private MediaSessionConnection mediaSessionConnection;

  private final MediaBrowserCompat.SubscriptionCallback subscriptionCallback;

  public PlayerViewModel(MediaSessionConnection mediaSessionConnection) {
    this.versionText = "Version " + MessageHelper.INSTANCE.getVersionName();
    this.copyrightText = Html.fromHtml(AppConstants.INSTANCE.getCopyrightHtml() + ", " + ElvizaApp.Companion.requireInstance().getString(R.string.all_rights_reserved));
    this.loadingState = new androidx.databinding.ObservableField<>(false);
    this.mediaIdMutable = new MutableLiveData<>();
    // Stays null until the first metadata change reports a media id.
    this.mediaIdMutable.setValue(null);
    this.mediaId = this.mediaIdMutable;
    this.playbackController = com.elviza.play.player.NowPlayingState.Companion.getInstance();
    this.tracksMutable = new MutableLiveData<>();
    this.tracksMutable.setValue(CollectionsKt.emptyList());
    this.tracks = this.tracksMutable;
    this.tracksByIdMutable = new MutableLiveData<>();
    this.tracksByIdMutable.setValue(new HashMap<>());
    this.tracksById = this.tracksByIdMutable;
    this.tracksCache = new HashMap<String, MediaItem>();
    // Reacts to a new playback state by pairing it with the connection's current metadata, because
    // updatePlaybackAndMetadata needs both; either one falls back to its empty default when null.
    this.playbackStateObserver = new Observer<PlaybackStateCompat>() {
      @Override
      public final void onChanged(PlaybackStateCompat playbackState) {
        if (playbackState == null) {
          playbackState = MediaDefaults.getEmptyPlaybackState();
        }
        MediaMetadataCompat metadata = mediaSessionConnection.getNowPlaying().getValue();
        if (metadata == null) {
          metadata = MediaDefaults.getNothingPlaying();
        }
        Intrinsics.checkExpressionValueIsNotNull(metadata, "mediaSessionConnection.n\u2026.value ?: NOTHING_PLAYING");
        PlayerViewModel.this.updatePlaybackAndMetadata(playbackState, metadata);
      }
    };
    // Mirrors the playback-state observer for metadata changes and then publishes the metadata's
    // media id, which is null when the metadata has none.
    this.metadataObserver = new Observer<MediaMetadataCompat>() {
      @Override
      public final void onChanged(MediaMetadataCompat metadata) {
        PlaybackStateCompat playbackState = mediaSessionConnection.getPlaybackState().getValue();
        if (playbackState == null) {
          playbackState = MediaDefaults.getEmptyPlaybackState();
        }
        Intrinsics.checkExpressionValueIsNotNull(playbackState, "mediaSessionConnection.p\u2026e ?: EMPTY_PLAYBACK_STATE");
        if (metadata == null) {
          metadata = MediaDefaults.getNothingPlaying();
        }
        PlayerViewModel.this.updatePlaybackAndMetadata(playbackState, metadata);

        PlayerViewModel.this.mediaIdMutable.setValue(metadata.getString("android.media.metadata.MEDIA_ID"));
      }
    };
    // Rebuilds the whole track list on every queue change; a null queue publishes an empty list,
    // and an entry without a media id throws.
    this.queueObserver = new Observer<List<MediaSessionCompat.QueueItem>>() {
      @Override
      public final void onChanged(List<MediaSessionCompat.QueueItem> queue) {
        boolean isCurrent;
        ArrayList<MediaItem> items = new ArrayList<>();
        if (queue != null) {
          for (MediaSessionCompat.QueueItem it : queue) {
            MediaDescriptionCompat description = it.getDescription();
            Intrinsics.checkExpressionValueIsNotNull(description, "it.description");
            String id = description.getMediaId();
            if (id == null) {
              Intrinsics.throwNpe();
              throw null;
            }
            Intrinsics.checkExpressionValueIsNotNull(id, "it.description.mediaId!!");
            MediaDescriptionCompat description2 = it.getDescription();
            Intrinsics.checkExpressionValueIsNotNull(description2, "it.description");
            // String.valueOf turns a missing title into the four-letter text "null" rather than a
            // null field; the subtitle and icon URI behave the same way.
            String title = String.valueOf(description2.getTitle());
            MediaDescriptionCompat description3 = it.getDescription();
            Intrinsics.checkExpressionValueIsNotNull(description3, "it.description");
            String subtitle = String.valueOf(description3.getSubtitle());
            MediaDescriptionCompat description4 = it.getDescription();
            Intrinsics.checkExpressionValueIsNotNull(description4, "it.description");
            String coverArtUri = String.valueOf(description4.getIconUri());
            // An entry is marked current only when the controller has a track id equal to this
            // entry's media id.
            if (PlayerViewModel.this.getPlaybackController().getTrackId() != null) {
              String playingId = PlayerViewModel.this.getPlaybackController().getTrackId();
              MediaDescriptionCompat description5 = it.getDescription();
              Intrinsics.checkExpressionValueIsNotNull(description5, "it.description");
              String itemId = description5.getMediaId();
              if (itemId == null) {
                Intrinsics.throwNpe();
                throw null;
              }
              if (Intrinsics.areEqual(playingId, itemId)) {
                isCurrent = true;
              } else {
                isCurrent = false;
              }
            } else {
              isCurrent = false;
            }
            Long queueId = it.getQueueId();
            // Queue entries are built as not browsable, with a fixed type of 2 and the queue id in
            // the slot where browse results pass their raw extra.
            items.add(new MediaItem(id, title, subtitle, coverArtUri, false, isCurrent, 2, queueId, false, false));
          }
        }
        PlayerViewModel.this.tracksMutable.setValue(items);
      }
    };
    this.shuffleObserver = new Observer<Integer>() {
      @Override
      public final void onChanged(Integer integer) {
        // Any positive shuffle value passes true to setPlaying; a null or zero value passes false.
        PlayerViewModel.this.getPlaybackController().setPlaying(integer != null && Intrinsics.compare(integer, 0) > 0);
      }
    };
    this.repeatObserver = new Observer<Integer>() {
      @Override
      public final void onChanged(Integer integer) {
        // A null repeat mode is passed on as 0.
        PlayerViewModel.this.getPlaybackController().setRepeatMode(integer != null ? integer.intValue() : 0);
      }
    };
    // observeForever needs the main thread and delivers any value already held, so these observers
    // may run before the constructor finishes; they read the constructor parameter, not the field
    // assigned below.
    mediaSessionConnection.getNowPlaying().observeForever(this.metadataObserver);
    mediaSessionConnection.getPlaybackState().observeForever(this.playbackStateObserver);
    mediaSessionConnection.getQueue().observeForever(this.queueObserver);
    mediaSessionConnection.getShuffleMode().observeForever(this.shuffleObserver);
    mediaSessionConnection.getRepeatMode().observeForever(this.repeatObserver);
    this.mediaSessionConnection = mediaSessionConnection;
    // Shared by every loadChildren subscription, so it must tell results apart by their parent id.
    this.subscriptionCallback = new MediaBrowserCompat.SubscriptionCallback() {
      @Override
      public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
        Intrinsics.checkParameterIsNotNull(parentId, "parentId");
        Intrinsics.checkParameterIsNotNull(children, "children");
        // The first character of the parent id is the item type.
        String substring = parentId.substring(0, 1);
        Intrinsics.checkExpressionValueIsNotNull(substring, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
        // Integer.parseInt throws if the first character is not a digit, and substring throws on
        // an empty id; for example, "3abc" yields type 3.
        int itemType = Integer.parseInt(substring);
        List<MediaItem> items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(children, 10));
        for (MediaBrowserCompat.MediaItem child : children) {
          String id = child.getMediaId();
          if (id == null) {
            Intrinsics.throwNpe();
            throw null;
          }
          Intrinsics.checkExpressionValueIsNotNull(id, "child.mediaId!!");
          MediaDescriptionCompat description = child.getDescription();
          Intrinsics.checkExpressionValueIsNotNull(description, "child.description");
          String title = String.valueOf(description.getTitle());
          MediaDescriptionCompat description2 = child.getDescription();
          Intrinsics.checkExpressionValueIsNotNull(description2, "child.description");
          String subtitle = String.valueOf(description2.getSubtitle());
          MediaDescriptionCompat description3 = child.getDescription();
          Intrinsics.checkExpressionValueIsNotNull(description3, "child.description");
          String coverArtUri = String.valueOf(description3.getIconUri());
          boolean browsable;
          // Only type 2 children are not browsable; every other type, including 0, can be opened.
          if (itemType != 2) {
            browsable = true;
          } else {
            browsable = false;
          }
          MediaDescriptionCompat description4 = child.getDescription();
          Intrinsics.checkExpressionValueIsNotNull(description4, "child.description");
          Bundle bundle2 = description4.getExtras();
          // Every child must carry an extras bundle holding the raw serializable, otherwise the
          // whole load throws and nothing is published.
          if (bundle2 != null) {
            Serializable serializable = bundle2.getSerializable(MediaConstants.instance.getRawType());
            if (serializable != null) {
              items.add(new MediaItem(id, title, subtitle, coverArtUri, browsable, false, itemType, serializable, false, false));
            } else {
              Intrinsics.throwNpe();
              throw null;
            }
          } else {
            Intrinsics.throwNpe();
            throw null;
          }
        }
        // The first child is stored only for ids already registered by loadChildren and only when
        // results are non-empty; for example, five children under "3abc" cache just the first.
        if (PlayerViewModel.this.tracksCache.containsKey(parentId) && (!items.isEmpty())) {
          PlayerViewModel.this.tracksCache.put(parentId, items.get(0));
        }
        // Publishes the same HashMap instance each time; LiveData still notifies observers on
        // every setValue, even for an unchanged reference.
        PlayerViewModel.this.tracksByIdMutable.setValue(PlayerViewModel.this.tracksCache);
      }
    };
  }

  /**
   * These observers are declared after the constructor but assigned inside it; they are kept so
   * that onCleared can detach exactly the instances that were registered.
   */
  private final Observer<PlaybackStateCompat> playbackStateObserver;
  private final Observer<MediaMetadataCompat> metadataObserver;
  private final Observer<List<MediaSessionCompat.QueueItem>> queueObserver;
  private final Observer<Integer> shuffleObserver;
  private final Observer<Integer> repeatObserver;

  /**
   * Does nothing unless the metadata has both a media id and a title; otherwise it pushes the
   * track, playing flag and buffering flag into the shared controller.
   */
  private final void updatePlaybackAndMetadata(PlaybackStateCompat playbackState, MediaMetadataCompat playbackMetadata) {
    boolean buffering = true;
    if (playbackMetadata.getString("android.media.metadata.MEDIA_ID") != null && playbackMetadata.getString("android.media.metadata.TITLE") != null) {
      String id = playbackMetadata.getString("android.media.metadata.MEDIA_ID");
      Intrinsics.checkExpressionValueIsNotNull(id, "metadata.id");
      String title = playbackMetadata.getString("android.media.metadata.TITLE");
      Intrinsics.checkExpressionValueIsNotNull(title, "metadata.title");
      String displaySubtitle = playbackMetadata.getString("android.media.metadata.DISPLAY_SUBTITLE");
      // A missing display subtitle throws here, even though id and title were checked.
      Intrinsics.checkExpressionValueIsNotNull(displaySubtitle, "metadata.displaySubtitle");
      String albumArtUri = Uri.parse(playbackMetadata.getString("android.media.metadata.ALBUM_ART_URI")).toString();
      Intrinsics.checkExpressionValueIsNotNull(albumArtUri, "metadata.albumArtUri.toString()");
      // Buffering counts as playing, so the controller shows the track as active while it loads.
      boolean isPlaying = playbackState.getState() == PlaybackStateCompat.STATE_BUFFERING || playbackState.getState() == PlaybackStateCompat.STATE_PLAYING;
      // getLong returns 0 when no duration is set, and the int cast wraps values above
      // Integer.MAX_VALUE milliseconds.
      int duration = (int) playbackMetadata.getLong("android.media.metadata.DURATION");
      MediaDescriptionCompat description = playbackMetadata.getDescription();
      Intrinsics.checkExpressionValueIsNotNull(description, "metadata.description");
      Bundle bundle = description.getExtras();
      if (bundle != null) {
        this.playbackController.setTrack(id, title, displaySubtitle, albumArtUri, isPlaying, duration, bundle.getSerializable(MediaConstants.instance.getRawType()));
        // The flag passed to setBuffering becomes false exactly when the state's actions lack
        // skip-to-next.
        if ((playbackState.getActions() & PlaybackStateCompat.ACTION_SKIP_TO_NEXT) == 0) {
          buffering = false;
        }
        this.playbackController.setBuffering(buffering);
        // STATE_NONE clears the track id, so later queue rebuilds mark no entry as current;
        // STATE_ERROR instead shows a long toast using the application context.
        if (playbackState.getState() == PlaybackStateCompat.STATE_NONE) {
          this.playbackController.setTrackId(null);
        } else if (playbackState.getState() == PlaybackStateCompat.STATE_ERROR) {
          Toast.makeText(ElvizaApp.Companion.requireInstance().getApplicationContext(), ElvizaApp.Companion.requireInstance().getApplicationContext().getString(R.string.error_play_track), Toast.LENGTH_LONG).show();
        }
      } else {
        Intrinsics.throwNpe();
        throw null;
      }
    }
  }

  /**
   * Detaches each forever-observer from the same LiveData it was registered on, then unsubscribes
   * the cached browse ids.
   */
  @Override
  protected void onCleared() {
    super.onCleared();
    this.mediaSessionConnection.getPlaybackState().removeObserver(this.playbackStateObserver);
    this.mediaSessionConnection.getNowPlaying().removeObserver(this.metadataObserver);
    this.mediaSessionConnection.getQueue().removeObserver(this.queueObserver);
    this.mediaSessionConnection.getShuffleMode().removeObserver(this.shuffleObserver);
    this.mediaSessionConnection.getRepeatMode().removeObserver(this.repeatObserver);
    // The cache holds every id that loadChildren subscribed, including those still loading.
    HashMap<String, MediaItem> tracksById = this.tracksCache;
    if (tracksById != null) {
      Iterator<Map.Entry<String, MediaItem>> it = tracksById.entrySet().iterator();
      while (it.hasNext()) {
        Map.Entry<String, MediaItem> entry = it.next();
        // Pending ids with null values are unsubscribed too, since loadChildren subscribes before
        // any result is cached.
        this.mediaSessionConnection.unsubscribe(entry.getKey(), this.subscriptionCallback);
      }
    }
  }

  public final Spanned getCopyright() {
    return this.copyrightText;
  }

  public final LiveData<HashMap<String, MediaItem>> getTracksById() {
    return this.tracksById;
  }

  public final MediaSessionConnection getMediaSessionConnection() {
    return this.mediaSessionConnection;
  }

  public final NowPlayingState getPlaybackController() {
    return this.playbackController;
  }

  public final LiveData<String> getMediaId() {
    return this.mediaId;
  }

  public final LiveData<List<MediaItem>> getTracks() {
    return this.tracks;
  }

  public final androidx.databinding.ObservableField<Boolean> getLoadingState() {
    return this.loadingState;
  }

  public final String getVersionText() {
    return this.versionText;
  }

  /**
   * If the id already has a loaded item, the cache is republished without a new subscription;
   * otherwise a null placeholder is recorded and a subscription starts. For example, a first call
   * for "3abc" subscribes, and a call after its results arrive only republishes. A repeat call
   * while still pending subscribes again with the same callback.
   */
  public final void loadChildren(String mediaId) {
    Intrinsics.checkParameterIsNotNull(mediaId, "mediaId");
    if (!this.tracksCache.containsKey(mediaId) || this.tracksCache.get(mediaId) == null) {
      if (!this.tracksCache.containsKey(mediaId)) {
        this.tracksCache.put(mediaId, null);
      }
      this.mediaSessionConnection.subscribe(mediaId, this.subscriptionCallback);
      return;
    }
    this.tracksByIdMutable.setValue(this.tracksCache);
  }
}
