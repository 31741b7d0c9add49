package com.elviza.play.ui.activity2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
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
    activity = SignedIn.start(Map.of(), R.id.navigation_about);
  }

  Preference setting(String key) {
    return SignedIn.fragment(activity.getSupportFragmentManager(), NavigationAboutFragment.SettingsFragment.class, f -> true)
        .findPreference(key);
  }

  @Test
  public void licencesOpenInADialog() {
    View label = SignedIn.find(activity.findViewById(R.id.main_container),
        v -> v instanceof TextView && "Licences".contentEquals(((TextView) v).getText()));
    ((View) label.getParent().getParent()).performClick();
    Dialog licences = ShadowDialog.getLatestDialog();
    assertTrue(licences.isShowing());
  }

  @Test
  public void signingOutLeavesNoUserAndAsksToSignIn() {
    assertTrue(setting("account").getSummary().toString().contains(FirebaseAuth.getInstance().getCurrentUser().getEmail()));
    setting("account").performClick();
    SignedIn.confirm();
    assertNull(FirebaseAuth.getInstance().getCurrentUser());
    assertNull(ElvizaApp.getInstance().getUserInfo());
    assertEquals(LocalSignInActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void clearingTheCacheDropsTheOfflinePlaylists() {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    prefs.edit().putStringSet(AppConstants.INSTANCE.getOfflinePlaylistKey(), Set.of("pl1")).commit();
    setting("cache").performClick();
    SignedIn.confirm();
    assertFalse(prefs.contains(AppConstants.INSTANCE.getOfflinePlaylistKey()));
  }

  @Test
  public void theThemeSwitchTurnsTheDarkThemeOff() {
    assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    setting("theme").performClick();
    assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("theme", true));
  }
}
