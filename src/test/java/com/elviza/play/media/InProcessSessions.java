/*
 * Stands in for Android's session service inside the test process. The Session shadow gives its
 * token a proxy controller binder, and reflection routes each call on it to MediaSession's own
 * dispatch methods; the shadow also stores the metadata, state and queue the app sets. Each
 * Controller shadow joins the shared controllers list when it is built, keeps its token and a
 * handler per callback, and reads metadata and state back from the session registered under that
 * token in sessions. A session enters sessions only once its token is first asked for. Its setters
 * then post each change to every controller holding that same token object.
 */
package com.elviza.play.media;

import android.content.Context;
import android.content.pm.ParceledListSlice;
import android.media.MediaMetadata;
import android.media.session.ISessionController;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager.RemoteUserInfo;
import android.media.session.PlaybackState;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;

/**
 * Robolectric's framework MediaSession has no system side: commands sent to its token go nowhere
 * and controllers never hear of its metadata, state or queue. These shadows do in the process
 * what Android's session service does between a session and its controllers.
 */
public final class InProcessSessions {
  /**
   * A copy-on-write list, so tell can iterate it while a controller being built adds itself.
   */
  static final List<Controller> controllers = new CopyOnWriteArrayList<>();
  /**
   * Keyed by the exact token object a session hands out; a controller whose token is not here
   * reads Robolectric's own values instead.
   */
  static final Map<MediaSession.Token, Session> sessions = new ConcurrentHashMap<>();

  @Implements(MediaSession.class)
  public static class Session extends ShadowMediaSession {
    @RealObject MediaSession session;
    private MediaSession.Token token;
    private final Binder binder = new Binder();
    private volatile MediaMetadata metadata;
    private volatile PlaybackState state;
    private volatile List<MediaSession.QueueItem> queue;

    /** The token's controller binder hands each command to the session, as from this app. */
    @Implementation
    protected synchronized MediaSession.Token getSessionToken() {
      // The token is made once and then kept, so every caller, and the identity check in tell,
      // sees the same object.
      if (token == null) {
        // The token carries this process's uid and a dynamic proxy for the controller binder
        // interface; each method a controller invokes on that proxy lands in call.
        token = new MediaSession.Token(Process.myUid(), (ISessionController) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[] {ISessionController.class}, (p, m, args) -> call(m, args)));
        sessions.put(token, this);
      }
      return token;
    }

    /**
     * Maps a binder method name to a dispatch method on the real session: play becomes
     * dispatchPlay, sendCommand drops its send prefix to become dispatchCommand, and
     * skipToQueueItem becomes dispatchSkipToItem. The first argument, the caller's package name,
     * must be a String, since it is turned into a RemoteUserInfo with this process's pid and uid.
     */
    private Object call(Method method, Object[] args) throws Exception {
      String name = method.getName();
      // The proxy answers asBinder with one fixed Binder for the whole life of the session.
      if (name.equals("asBinder")) return binder;
      // The queue comes back wrapped in a parcelable slice, or null when setQueue was never called
      // or was given null.
      if (name.equals("getQueue")) return queue == null ? null : new ParceledListSlice<>(queue);
      if (name.equals("getPackageName")) return session.getController().getPackageName();
      String dispatch = "dispatch" + (name.equals("skipToQueueItem") ? "SkipToItem"
          : name.startsWith("send") ? name.substring(4) : Character.toUpperCase(name.charAt(0)) + name.substring(1));
      for (Method target : MediaSession.class.getDeclaredMethods()) {
        // A match needs both the same name and the same argument count; a call without arguments
        // never dispatches and takes the default below.
        if (target.getName().equals(dispatch) && args != null && target.getParameterCount() == args.length) {
          Object[] with = args.clone();
          with[0] = new RemoteUserInfo((String) args[0], Process.myPid(), Process.myUid());
          // The dispatch methods are not public, so reflection has to open them before invoke.
          target.setAccessible(true);
 return target.invoke(session, with);
        }
      }
      // Anything unmatched answers false, 0L, 0 or null according to its return type; a proxy that
      // returned null for a primitive return type would throw on unboxing.
      Class<?> type = method.getReturnType();
      return type == boolean.class ? (Object) false : type == long.class ? (Object) 0L : type == int.class ? (Object) 0 : null;
    }

    @Implementation
    protected void setMetadata(MediaMetadata metadata) {
      this.metadata = metadata;
      // The field is written before the callbacks are posted, so a callback that calls the
      // controller's getMetadata already sees the new value.
      tell(callback -> callback.onMetadataChanged(metadata));
    }

    @Implementation
    protected void setPlaybackState(PlaybackState state) {
      this.state = state;
      tell(callback -> callback.onPlaybackStateChanged(state));
    }

    @Implementation
    protected void setQueue(List<MediaSession.QueueItem> items) {
      // Copied so that later changes to the caller's list do not show up in what controllers
      // receive; a null list stays null.
      List<MediaSession.QueueItem> queue = items == null ? null : new ArrayList<>(items);
      this.queue = queue;
      tell(callback -> callback.onQueueChanged(queue));
    }

    private void tell(Consumer<MediaController.Callback> event) {
      for (Controller controller : controllers) {
        // Identity, not equals: only controllers built from this session's own token object hear
        // the event. Calling getSessionToken here also registers the session if nothing had asked
        // for its token yet.
        if (controller.token == getSessionToken()) {
          // Each event is posted to its callback's handler, so it runs only when that handler's
          // looper is stepped.
          controller.handlers.forEach((callback, handler) -> handler.post(() -> event.accept(callback)));
        }
      }
    }
  }

  @Implements(MediaController.class)
  public static class Controller extends ShadowMediaController {
    /**
     * One handler per callback; registering the same callback again replaces its handler, and tell
     * posts to every entry.
     */
    final Map<MediaController.Callback, Handler> handlers = new ConcurrentHashMap<>();
    MediaSession.Token token;

    @Override
    @Implementation
    protected void __constructor__(Context context, MediaSession.Token token) {
      super.__constructor__(context, token);
      // The token is stored before the controller joins the list, since tell reads it as soon as
      // the controller is in controllers.
      this.token = token;
      controllers.add(this);
    }

    /** What the session last set, as a controller reads it from the session. */
    @Override
    @Implementation
    protected MediaMetadata getMetadata() {
      Session session = sessions.get(token);
      // Reads whatever the session last set, or null if it set nothing; Robolectric's value is
      // used only for tokens that no Session shadow made.
      return session != null ? session.metadata : super.getMetadata();
    }

    @Override
    @Implementation
    protected PlaybackState getPlaybackState() {
      Session session = sessions.get(token);
      return session != null ? session.state : super.getPlaybackState();
    }

    /** Callbacks run on their handler's thread, as Android posts them. */
    @Override
    @Implementation
    protected void registerCallback(MediaController.Callback callback, Handler handler) {
      super.registerCallback(callback, handler);
      // Without a handler, the callback runs on the looper of the thread that registered it.
      handlers.put(callback, handler != null ? handler : new Handler(Looper.myLooper()));
    }

    @Override
    @Implementation
    protected void unregisterCallback(MediaController.Callback callback) {
      super.unregisterCallback(callback);
      // The handler goes too, so tell stops posting to this callback.
      handlers.remove(callback);
    }
  }

  private InProcessSessions() {}
}
