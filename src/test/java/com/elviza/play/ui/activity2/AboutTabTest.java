/*
 * Drives the About tab of a signed-in MainActivity under Robolectric, with the in-process media
 * session shadows, and checks what each visible control does. Before each test, start opens a
 * fresh activity on the About destination. Each test then clicks a row, a setting or an icon and
 * reads the outcome from Robolectric's shadows: the latest dialog, the next started activity, the
 * default shared preferences or the app-wide night mode. Settings are reached through the
 * SettingsFragment nested in NavigationAboutFragment, while links and texts are found by walking
 * the view tree for a TextView with a given text.
 */
package com.elviza.play.ui.activity2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import com.elviza.play.AppConstants;
import com.elviza.play.ElvizaApp;
import com.elviza.play.R;
import com.elviza.play.TestServer;
import com.elviza.play.media.InProcessSessions;
import com.elviza.play.stubserver.StubServer;
import com.elviza.play.ui.activity.MainActivity;
import com.firebase.ui.auth.LocalSignInActivity;
import com.google.firebase.auth.FirebaseAuth;

import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The About tab: its links and licences, and the settings below them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {InProcessSessions.Session.class, InProcessSessions.Controller.class})
public class AboutTabTest {
  static final StubServer server = TestServer.server;
  MainActivity activity;


  @Before
  public void start() {
    // Runs before every test, so each test gets its own activity, started with an empty map and
    // the About destination selected.
    activity = SignedIn.start(Map.of(), R.id.navigation_about);
  }

  // Looks up a preference by key in the SettingsFragment that SignedIn.fragment returns, whose
  // predicate accepts any instance. The keys used here are account, cache and theme.
  Preference setting(String key) {
    return SignedIn.fragment(activity.getSupportFragmentManager(), NavigationAboutFragment.SettingsFragment.class, f -> true)
        .findPreference(key);
  }

  @Test
  public void licencesOpenInADialog() {
    // The label is only the text, so the click goes to its grandparent, the row view that holds
    // it.
    View label = SignedIn.find(activity.findViewById(R.id.main_container),
        v -> v instanceof TextView && "Licences".contentEquals(((TextView) v).getText()));
    ((View) label.getParent().getParent()).performClick();
    // ShadowDialog remembers the most recently created dialog, so this is the one the click just
    // opened, as long as nothing else created a dialog in between.
    Dialog licences = ShadowDialog.getLatestDialog();
    assertTrue(licences.isShowing());
  }

  @Test
  public void signingOutLeavesNoUserAndAsksToSignIn() {
    // The account summary must carry the current user's e-mail, which also shows that a user is
    // signed in before the click.
    assertTrue(setting("account").getSummary().toString().contains(FirebaseAuth.getInstance().getCurrentUser().getEmail()));
    setting("account").performClick();
    // Signing out waits for a confirmation dialog. Only after SignedIn.confirm accepts it are both
    // the Firebase user and the app's user info expected to be null.
    SignedIn.confirm();
    assertNull(FirebaseAuth.getInstance().getCurrentUser());
    assertNull(ElvizaApp.getInstance().getUserInfo());
    // Signing out also starts the local sign-in screen, taken here from the activity's queue of
    // started intents.
    assertEquals(LocalSignInActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void clearingTheCacheDropsTheOfflinePlaylists() {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    // commit, unlike apply, writes synchronously, so the key is stored before the cache setting is
    // clicked.
    prefs.edit().putStringSet(AppConstants.INSTANCE.getOfflinePlaylistKey(), Set.of("pl1")).commit();
    setting("cache").performClick();
    SignedIn.confirm();
    // After the confirmed clear, the key itself is gone, not just emptied.
    assertFalse(prefs.contains(AppConstants.INSTANCE.getOfflinePlaylistKey()));
  }

  @Test
  public void theThemeSwitchTurnsTheDarkThemeOff() {
    // The test needs the dark theme on at start. One click flips the app-wide mode to off and
    // stores false under the theme key, which is read with a default of true so that a missing key
    // also fails.
    assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    setting("theme").performClick();
    assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("theme", true));
  }

  /** An app of this package whose one activity takes what the filter names. */
  void install(String packageName, android.content.IntentFilter filter) {
    // Registers a fake activity named packageName + ".Main" with the shadow package manager. The
    // DEFAULT category is added because startActivity with an implicit intent only matches filters
    // that carry it.
    android.content.ComponentName app = new android.content.ComponentName(packageName, packageName + ".Main");
    shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app);
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, filter);
  }

  @Test
  public void theLinksStartTheirScreensAndTheTextsShow() throws Exception {
    // The root view of the About fragment, searched below for its texts and rows.
    View about = SignedIn.fragment(activity.getSupportFragmentManager(), NavigationAboutFragment.class, f -> true).getView();
    assertTrue(SignedIn.find(about, v -> v instanceof TextView && "Version 1.0".contentEquals(((TextView) v).getText())) != null);
    assertTrue(SignedIn.find(about, v -> v instanceof TextView
        && ((TextView) v).getText().toString().equals("\u00a9 Player 2020, all rights reserved")) != null);
    // a share target and an e-mail app are installed, so the share chooser and the feedback open
    android.content.IntentFilter plainText = new android.content.IntentFilter(Intent.ACTION_SEND);
    plainText.addDataType("text/plain");
    install("com.example.share", plainText);
    android.content.IntentFilter mailto = new android.content.IntentFilter(Intent.ACTION_SENDTO);
    mailto.addDataScheme("mailto");
    install("com.example.mail", mailto);
    // Each labelled row, and the icon at the same index, are clicked in turn. Rows fill
    // started[0..2] and icons fill started[3..5]; for example, i = 1 stores the feedback row's
    // intent in started[1] and the second icon's in started[4].
    String[] labels = {"Share the app", "Send feedback", "Rate the app"};
    Intent[] started = new Intent[6];
    for (int i = 0; i < 3; i++) {
      String label = labels[i];
      View text = SignedIn.find(about, v -> v instanceof TextView && label.contentEquals(((TextView) v).getText()));
      ((View) text.getParent().getParent()).performClick();
      // getNextStartedActivity removes the intent from the queue, so each click's intent is read
      // before the next click.
      started[i] = shadowOf(activity).getNextStartedActivity();
      // The icons are reached by position: the parent of the settings container, its child at
      // index 1, the i-th group in that child, and that group's first child. A change to this view
      // tree changes which view gets clicked.
      ViewGroup icons = (ViewGroup) about.findViewById(R.id.setting_container).getParent();
      ((ViewGroup) ((ViewGroup) icons.getChildAt(1)).getChildAt(i)).getChildAt(0).performClick();
      started[3 + i] = shadowOf(activity).getNextStartedActivity();
    }
    // Sharing goes through a chooser. The actual share intent is wrapped in EXTRA_INTENT, and its
    // text ends with the app's store link.
    assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
    Intent share = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.elviza.play"));
    // Feedback is a SENDTO intent with a mailto URI. Rating is a VIEW intent on the same store
    // link.
    assertEquals(Intent.ACTION_SENDTO, started[1].getAction());
    assertEquals("mailto:info@player.example", started[1].getDataString());
    assertEquals(Intent.ACTION_VIEW, started[2].getAction());
    assertEquals("https://play.google.com/store/apps/details?id=com.elviza.play", started[2].getDataString());
    // The three icons open external pages by URI. Only the last icon's action is also checked to
    // be VIEW.
    assertEquals("https://twitter.com/ExampleMusicApp", started[3].getDataString());
    assertEquals("https://www.facebook.com/ExampleMusicApp", started[4].getDataString());
    assertEquals("https://www.instagram.com/examplemusicapp/", started[5].getDataString());
    assertEquals(Intent.ACTION_VIEW, started[5].getAction());
  }
}
