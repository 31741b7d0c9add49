package com.elviza.play;

import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.media.MediaBrowserServiceCompat;

import com.elviza.play.media.MusicService;
import com.elviza.play.media.MusicServiceTest;
import com.elviza.play.media.session.MediaSessionConnection;
import com.google.android.exoplayer2.util.MimeTypes;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Android's part of running the app under Robolectric: a fresh process (the media session
 * connection and the event bus are one per process), MusicService bound when the app binds it, each activity the app
 * starts started in turn and a finished one's result handed back to the activity under it.
 */
public final class AndroidHost {
  /**
   * The top of the stack is the activity on screen. Activities below it are paused and stopped.
   */
  final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
  /**
   * One intent for each activity pushed above the first, so it holds one entry fewer than stack.
   * It is popped as the request intent when that activity's result is delivered.
   */
  final Deque<Intent> started = new ArrayDeque<>();
  public MusicService service;

  /** The app process: decoders of the device, MusicService ready to be bound, then the first activity.
   *  Animations are off; MusicServiceTest.await says why. */
  public AndroidHost start(Class<? extends Activity> type, Intent intent) throws Exception {
    ValueAnimator.setDurationScale(0);
    // Cleared so the app builds them anew. A leftover instance would keep the previous test's
    // state.
    ReflectionHelpers.setStaticField(MediaSessionConnection.class, "instance", null);
    ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    MusicServiceTest.addDecoder(MimeTypes.AUDIO_AAC, 4096);
    MusicServiceTest.addDecoder(MimeTypes.AUDIO_MPEG, 4608);
    Application app = RuntimeEnvironment.getApplication();
    service = Robolectric.buildService(MusicService.class).create().get();
    // bindService for MusicService then hands back this service's binder.
    shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
        service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
    stack.push(Robolectric.buildActivity(type, intent).setup());
    return settle();
  }

  public Activity top() {
    return stack.peek().get();
  }

  /** Runs the main looper until the screen settles, starting and finishing activities as Android does. */
  public AndroidHost settle() throws Exception {
    return settle(() -> false);
  }

  /** As settle, stopping as soon as done holds. */
  public AndroidHost settle(BooleanSupplier done) throws Exception {
    // Up to 200 rounds of 10 ms of looper time, which is 2 s. The counter returns to 0 after each
    // start or finish, so every new screen gets the full 200 rounds.
    for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
      // Gives threads outside the main looper real time to post their work.
      Thread.sleep(5);
      Activity top = top();
      Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
      // getNextStartedActivity removes the intent, so one without a component is dropped.
      if (next != null && next.getComponent() != null) {
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // The covered activity is paused and stopped, as when another activity starts on top of
        // it.
        stack.peek().pause().stop();
        stack.push(Robolectric.buildActivity(type, next).setup());
        started.push(next);
        i = 0;
      } else if (top.isFinishing() && stack.size() > 1) {
        stack.pop().pause().stop().destroy();
        stack.peek().restart();
        // Here top is still the finished activity, so its result code and intent go to the one now
        // under it.
        shadowOf(top()).receiveResult(started.pop(), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
        // as ActivityThread, a finished activity is not resumed
        if (!top().isFinishing()) stack.peek().resume();
        i = 0;
      } else if (top.isFinishing()) {
        return this;
      }
    }
    return this;
  }

  /** Clicks the shown view with this id name or text, as the user would; false if none is shown. */
  public boolean press(String idOrText) throws Exception {
    View view = find(top().getWindow().getDecorView(), idOrText);
    if (view == null) return false;
    view.performClick();
    settle();
    return true;
  }

  /** Back, as the user presses it. */
  public AndroidHost back() throws Exception {
    top().onBackPressed();
    return settle();
  }

  /**
   * An invisible view hides its whole subtree. idOrText matches an id resource name or the exact
   * text.
   */
  View find(View view, String idOrText) {
    if (view.getVisibility() != View.VISIBLE) return null;
    // getIdentifier gives 0 when no id has this name, so only the text test applies then.
    int id = top().getResources().getIdentifier(idOrText, "id", top().getPackageName());
    if ((id != 0 && view.getId() == id)
        || (view instanceof TextView && idOrText.contentEquals(((TextView) view).getText()))) return view;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = find(((ViewGroup) view).getChildAt(i), idOrText);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** The texts shown on the top activity's screen, in view-tree order. */
  public List<String> texts() {
    List<String> texts = new ArrayList<>();
    collect(top().getWindow().getDecorView(), texts);
    return texts;
  }

  static void collect(View view, List<String> texts) {
    // a view laid out with no width shows nothing (a caption of an icon that its binding hides)
    if (view.getVisibility() != View.VISIBLE || (view.isLaidOut() && view.getWidth() == 0)) return;
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      texts.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }
  }
}
