/*
 * Drives MainActivity from the launcher through an AndroidHost: the first-start intro, local
 * sign-in, Home, the player bottom sheet, the offline banner, and cleanup on destroy. The helpers
 * prepare state before launch, either by marking the intro as seen or by signing in through the
 * sign-in screen. await settles the host and then asserts the condition, printing the visible
 * texts on failure. The player test runs one long sequence against a single media controller:
 * play, pause, skip, queue tap, shuffle, repeat, seek, then opening the detail from the cover.
 */
package com.elviza.play.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.navigation.Navigation;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elviza.play.AndroidHost;
import com.elviza.play.ElvizaApp;
import com.elviza.play.R;
import com.elviza.play.TestServer;
import com.elviza.play.databinding.BottomSheetPlayerBinding;
import com.elviza.play.media.InProcessSessions;
import com.elviza.play.media.session.MediaSessionConnection;
import com.elviza.play.stubserver.StubServer;
import com.firebase.ui.auth.LocalSignInActivity;
import com.google.firebase.auth.FirebaseAuth;

import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The start as the user meets it: intro, sign-in, Home, the player sheet and the offline banner. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {InProcessSessions.Session.class, InProcessSessions.Controller.class})
public class MainActivityTest {
  static final StubServer server = TestServer.server;

  // Builds the intent the home screen would send: ACTION_MAIN with the launcher category, aimed at
  // MainActivity.
  static Intent launcher() {
    return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
  }

  /** A later start: the intro was seen on the first. */
  static void introSeen() {
    // commit() writes the value synchronously, so it is stored before the activity reads it on
    // start.
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putBoolean("firstStart", true).commit();
  }

  /** A later start without a user: the sign-in screen, where the user signs in. */
  static AndroidHost signedIn() throws Exception {
    // Without the flag, the start would show the intro instead of the sign-in screen, and pressing
    // "Sign in" would fail.
    introSeen();
    AndroidHost host = new AndroidHost().start(MainActivity.class, launcher());
    assertTrue(host.press("Sign in"));
    return host;
  }

  static void await(AndroidHost host, BooleanSupplier done) throws Exception {
    // The condition is checked again after settling, so a failure reports what was on screen
    // rather than just returning false.
    host.settle(done);
    assertTrue("timed out on " + host.texts(), done.getAsBoolean());
  }

  @Test
  public void firstStartShowsTheIntroThenSignInThenHome() throws Exception {
    AndroidHost host = new AndroidHost().start(MainActivity.class, launcher());
    assertTrue(host.top() instanceof IntroActivity);
    assertTrue(host.texts().contains(host.top().getString(R.string.intro_listen_title)));

    // Pressing the intro's start control must lead straight to the sign-in screen.
    assertTrue(host.press("intro_start"));
    assertTrue(host.top() instanceof LocalSignInActivity);
    assertTrue(host.press("Sign in"));

    MainActivity main = (MainActivity) host.top();
    // After signing in, the navigation graph must sit on the Home destination, with user and
    // account data loaded.
    assertEquals(R.id.navigation_home, Navigation.findNavController(main, R.id.main_container).getCurrentDestination().getId());
    assertNotNull(ElvizaApp.getInstance().getUserInfo());
    assertNotNull(ElvizaApp.getInstance().getAccountInfo());
    assertTrue(host.texts().contains("New singles"));
  }

  @Test
  public void cancellingSignInClosesTheApp() throws Exception {
    introSeen();
    AndroidHost host = new AndroidHost().start(MainActivity.class, launcher());
    assertEquals(LocalSignInActivity.class, host.top().getClass());
    // Backing out of sign-in returns to MainActivity, which must then be finishing, with no user
    // signed in.
    host.back();
    assertTrue(host.top() instanceof MainActivity);
    assertTrue(host.top().isFinishing());
    assertEquals(null, FirebaseAuth.getInstance().getCurrentUser());
  }

  @Test
  public void playsFromThePlayerSheet() throws Exception {
    AndroidHost host = signedIn();
    MainActivity main = (MainActivity) host.top();
    MediaSessionConnection connection = main.getViewModel().getMediaSessionConnection();
    MediaControllerCompat controller = connection.mediaController();
    // another screen starts an album at its second track
    main.getViewModel().loadChildren("5alb1");
    host.settle();
    Bundle album = new Bundle();
    album.putInt("type", 1);
    connection.getTransportControls().playFromMediaId("trk102", album);
    await(host, () -> host.texts().contains("Salt Wind") && state(controller) == PlaybackStateCompat.STATE_PLAYING);

    // pause, then move through the album while paused
    assertTrue(host.press("image_mini_play"));
    await(host, () -> state(controller) == PlaybackStateCompat.STATE_PAUSED);
    assertTrue(host.press("next_center"));
    await(host, () -> host.texts().contains("Undertow"));
    assertTrue(host.press("previous_center"));
    await(host, () -> host.texts().contains("Salt Wind"));

    // the queue lists the album; a tap skips to the item
    RecyclerView queue = main.findViewById(R.id.queue_list);
    assertEquals(4, queue.getAdapter().getItemCount());
    // The list is measured and laid out at 1080 by 1920 so its rows get view holders. Without
    // this, findViewHolderForAdapterPosition would return null.
    queue.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    queue.layout(0, 0, 1080, 1920);
    // Position 3 is the fourth track, trk104, whose title is Last Ferry.
    queue.findViewHolderForAdapterPosition(3).itemView.performClick();
    await(host, () -> "trk104".equals(controller.getMetadata().getDescription().getMediaId()));
    assertEquals("Last Ferry", ((TextView) main.findViewById(R.id.text_title)).getText().toString());

    assertTrue(host.press("image_mini_play"));
    await(host, () -> state(controller) == PlaybackStateCompat.STATE_PLAYING);

    // shuffle on and off, repeat all, one, none, then a seek from the sheet's bar
    BottomSheetPlayerBinding sheet = DataBindingUtil.getBinding(main.bottomSheet());
    sheet.shuffleButton.performClick();
    await(host, () -> controller.getShuffleMode() == PlaybackStateCompat.SHUFFLE_MODE_ALL);
    sheet.shuffleButton.performClick();
    await(host, () -> controller.getShuffleMode() == PlaybackStateCompat.SHUFFLE_MODE_NONE);
    int[] repeats = {PlaybackStateCompat.REPEAT_MODE_ALL, PlaybackStateCompat.REPEAT_MODE_ONE, PlaybackStateCompat.REPEAT_MODE_NONE};
    // Each click moves the repeat mode one step, in the order ALL, ONE, NONE. The lambda captures
    // the mode of the current pass.
    for (int mode : repeats) {
      sheet.repeatButton.performClick();
      await(host, () -> controller.getRepeatMode() == mode);
    }
    SeekBar.OnSeekBarChangeListener bar = shadowOf(sheet.seekBar).getOnSeekBarChangeListener();
    // A user drag is simulated: start tracking, set the progress, stop tracking. The seek happens
    // when tracking stops, and the position must reach at least 20000.
    bar.onStartTrackingTouch(sheet.seekBar);
    sheet.seekBar.setProgress(20_000);
    bar.onStopTrackingTouch(sheet.seekBar);
    await(host, () -> controller.getPlaybackState().getPosition() >= 20_000);

    // the cover opens the playing track's detail, once each time it is pressed
    sheet.coverArt.performClick();
    await(host, () -> host.top() instanceof DetailActivity);
    assertTrue(host.texts().contains("Last Ferry"));
    host.back();
    // The cover is pressed a second time after going back, to check it opens the detail again each
    // time.
    sheet.coverArt.performClick();
    await(host, () -> host.top() instanceof DetailActivity);
    host.back();
    assertTrue(host.top() instanceof MainActivity);
  }

  /** Destroyed after coming back to the front, the activity leaves the event bus, and its view
   *  model the browser, even for children still loading. */
  @Test
  public void aDestroyedMainLetsGo() throws Exception {
    AndroidHost host = signedIn();
    // A second MainActivity is built beside the host's activity and cycled through pause, stop,
    // restart and resume. This models returning to the front before the destroy.
    ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launcher()).setup();
    host.settle();
    main.pause().stop().restart().resume();
    SearchViewModel2 viewModel = main.get().getViewModel();
    // Children are requested and the activity is destroyed before the host settles, so the load is
    // still pending at destroy time.
    viewModel.loadChildren("5alb1");
    main.pause().stop().destroy();
    host.settle();
    assertFalse(EventBus.getDefault().isRegistered(main.get()));
    // Once the pending load has had time to finish, the view model's track map must be empty, with
    // nothing delivered into it.
    assertTrue(viewModel.getTracksById().getValue().isEmpty());
  }

  @Test
  public void signingInAgainAfterSigningOutLoadsTheUserAgain() throws Exception {
    AndroidHost host = signedIn();
    MainActivity main = (MainActivity) host.top();
    FirebaseAuth.getInstance().signOut();
    // The cached user is cleared along with the sign-out, so the final wait can only pass once the
    // user is loaded again.
    ElvizaApp.getInstance().setUserInfo(null);
    main.showSignInOrIntro();
    host.settle();
    assertTrue(host.press("Sign in"));
    await(host, () -> ElvizaApp.getInstance().getUserInfo() != null);
  }

  static int state(MediaControllerCompat controller) {
    // Returns -1 while the controller has no playback state yet. The waits then keep polling
    // instead of failing with a null pointer.
    return controller.getPlaybackState() == null ? -1 : controller.getPlaybackState().getState();
  }

  @Test
  public void showsTheOfflineBannerWithoutANetwork() throws Exception {
    AndroidHost host = signedIn();
    View banner = host.top().findViewById(R.id.offlineTextView);
    assertEquals(View.GONE, banner.getVisibility());

    ConnectivityManager cm = (ConnectivityManager) host.top().getSystemService(Context.CONNECTIVITY_SERVICE);
    // The active network is set to disconnected Wi-Fi before the broadcast is sent, so whatever
    // handles it sees the new state.
    shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    host.top().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    host.settle();
    assertEquals(View.VISIBLE, banner.getVisibility());
    assertTrue(host.texts().contains(host.top().getString(R.string.error_internet_required)));

    // Restoring a connected network and sending the broadcast again must hide the banner.
    shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    host.top().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    host.settle();
    assertEquals(View.GONE, banner.getVisibility());
  }
}
