/*
 * Connects the UI to the media service through a MediaBrowserCompat and mirrors the session into
 * LiveData. The constructor starts connecting. onConnected then builds a MediaControllerCompat
 * from the browser's session token and registers ControllerCallback, which posts each playback,
 * metadata, queue, shuffle and repeat change to the matching LiveData. Suspension, failure and a
 * destroyed session all post false to isConnected. The controller and the transport controls exist
 * only once isConnected has turned true.
 */
package com.elviza.play.media.session;

import android.content.ComponentName;
import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.lifecycle.MutableLiveData;

import java.util.Collections;
import java.util.List;

/**
 * The UI's connection to MusicService through a MediaBrowserCompat: browse subscriptions, the
 * transport controls, and the session's state as LiveData. One per process, from
 * companion.getInstance.
 */
public final class MediaSessionConnection {
  public static final Companion companion = new Companion();
  /**
   * Filled by the first getInstance call and returned unchanged by later ones.
   */
  private static MediaSessionConnection instance;

  private final MutableLiveData<Boolean> isConnected = new MutableLiveData<>(false);
  private final MutableLiveData<PlaybackStateCompat> playbackState =
      new MutableLiveData<>(MediaDefaults.getEmptyPlaybackState());
  private final MutableLiveData<MediaMetadataCompat> nowPlaying =
      new MutableLiveData<>(MediaDefaults.getNothingPlaying());
  private final MutableLiveData<List<MediaSessionCompat.QueueItem>> queue =
      new MutableLiveData<>(Collections.emptyList());
  /**
   * 0 is SHUFFLE_MODE_NONE and REPEAT_MODE_NONE in PlaybackStateCompat, the modes assumed before
   * the session reports any.
   */
  private final MutableLiveData<Integer> shuffleMode = new MutableLiveData<>(0);
  private final MutableLiveData<Integer> repeatMode = new MutableLiveData<>(0);
  private final ConnectionCallback connectionCallback;
  private final MediaBrowserCompat mediaBrowser;
  /**
   * Null until onConnected runs, so callers of mediaController() and getTransportControls must
   * wait for isConnected to be true.
   */
  private MediaControllerCompat mediaController;

  private MediaSessionConnection(Context context, ComponentName serviceComponent) {
    connectionCallback = new ConnectionCallback(context);
    mediaBrowser = new MediaBrowserCompat(context, serviceComponent, connectionCallback, null);
    // Connecting is asynchronous, and the outcome arrives later through connectionCallback.
    mediaBrowser.connect();
  }

  public MutableLiveData<Boolean> isConnected() {
    return isConnected;
  }

  public MutableLiveData<PlaybackStateCompat> getPlaybackState() {
    return playbackState;
  }

  public MutableLiveData<MediaMetadataCompat> getNowPlaying() {
    return nowPlaying;
  }

  public MutableLiveData<List<MediaSessionCompat.QueueItem>> getQueue() {
    return queue;
  }

  public MutableLiveData<Integer> getShuffleMode() {
    return shuffleMode;
  }

  public MutableLiveData<Integer> getRepeatMode() {
    return repeatMode;
  }

  /** Valid once connected. */
  public MediaControllerCompat mediaController() {
    return mediaController;
  }

  /**
   * Throws a NullPointerException if called before onConnected has set the controller.
   */
  public MediaControllerCompat.TransportControls getTransportControls() {
    return mediaController.getTransportControls();
  }

  /**
   * Goes through the browser rather than the controller. The callback receives the service's
   * children of parentId.
   */
  public void subscribe(String parentId, MediaBrowserCompat.SubscriptionCallback callback) {
    mediaBrowser.subscribe(parentId, callback);
  }

  public void unsubscribe(String parentId, MediaBrowserCompat.SubscriptionCallback callback) {
    mediaBrowser.unsubscribe(parentId, callback);
  }

  private final class ConnectionCallback extends MediaBrowserCompat.ConnectionCallback {
    private final Context context;

    ConnectionCallback(Context context) {
      this.context = context;
    }

    @Override
    public void onConnected() {
      // The session token is only available from the browser once connected, which is why the
      // controller is built here and not in the constructor.
      mediaController = new MediaControllerCompat(context, mediaBrowser.getSessionToken());
      mediaController.registerCallback(new ControllerCallback());
      // postValue hands the value to the main thread, so observers receive it there whichever
      // thread runs this callback.
      isConnected.postValue(true);
    }

    @Override
    public void onConnectionSuspended() {
      isConnected.postValue(false);
    }

    @Override
    public void onConnectionFailed() {
      isConnected.postValue(false);
    }
  }

  private final class ControllerCallback extends MediaControllerCompat.Callback {
    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
      // A null state falls back to the empty default, so observers of playbackState never receive
      // null from here.
      playbackState.postValue(state != null ? state : MediaDefaults.getEmptyPlaybackState());
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
      nowPlaying.postValue(metadata != null ? metadata : MediaDefaults.getNothingPlaying());
    }

    @Override
    public void onQueueChanged(List<MediaSessionCompat.QueueItem> items) {
      // The list is posted as received, with no default substituted.
      queue.postValue(items);
    }

    @Override
    public void onShuffleModeChanged(int mode) {
      shuffleMode.postValue(mode);
    }

    @Override
    public void onRepeatModeChanged(int mode) {
      repeatMode.postValue(mode);
    }

    @Override
    public void onSessionDestroyed() {
      // A destroyed session is reported like a suspended connection: observers only see
      // isConnected become false.
      connectionCallback.onConnectionSuspended();
    }
  }

  public static final class Companion {
    private Companion() {}

    /**
     * Synchronized on the one Companion, so concurrent first calls still create a single
     * connection. Later calls ignore their arguments and return the first instance.
     */
    public synchronized MediaSessionConnection getInstance(
        Context context, ComponentName serviceComponent) {
      if (instance == null) {
        instance = new MediaSessionConnection(context, serviceComponent);
      }
      return instance;
    }
  }
}
