/*
 * Brings the app up under Robolectric signed in on one bottom-navigation tab, then lets tests
 * search and press within it. start resets process singletons and wires the service binding and
 * user data before it launches MainActivity, so it must run before the other helpers. fragment and
 * find walk the fragment and view trees depth first and give the first match or null. menu and
 * confirm act on whichever dialog opened last.
 */
package com.elviza.play.ui.activity2;

import static com.elviza.play.media.MusicServiceTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.media.MediaBrowserServiceCompat;
import androidx.preference.PreferenceManager;

import com.elviza.play.ElvizaApp;
import com.elviza.play.R;
import com.elviza.play.media.MusicService;
import com.elviza.play.media.session.MediaSessionConnection;
import com.elviza.play.ui.activity.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Map;
import java.util.function.Predicate;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Android's part for the tab tests: a fresh process, MusicService to bind, the local user signed in with this
 *  user document, MainActivity from the launcher, then the bottom-navigation tab pressed. */
final class SignedIn {
  private SignedIn() {
  }

  static MainActivity start(Map<String, Object> userDocument, int tab) {
    // Robolectric keeps static fields from one test to the next in a run, so clearing these drops
    // any connection or default bus that an earlier test left behind.
    ReflectionHelpers.setStaticField(MediaSessionConnection.class, "instance", null);
    ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    ElvizaApp app = (ElvizaApp) RuntimeEnvironment.getApplication();
    // Registering this service's binder makes a bindService call for MusicService's component
    // receive it.
    MusicService service = Robolectric.buildService(MusicService.class).create().get();
    shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
        service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
    // Unlike apply, commit has written the value by the time it returns, which is before the
    // activity is created.
    PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("firstStart", true).commit();
    FirebaseAuth.getInstance().signInLocalUser();
    // The document is stored under the uid of the user signed in on the line above.
    FirebaseFirestore.getInstance().document("users/local-user").set(userDocument);
    app.fetchUserData();
    MainActivity activity = Robolectric.buildActivity(MainActivity.class,
        new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    // The tab is pressed only after user info has loaded. tab is a menu item id of the navigation
    // view.
    await(() -> app.getUserInfo() != null);
    ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(tab);
    await(() -> true);
    return activity;
  }

  /** The fragments shown under the bottom navigation's destination, and theirs, depth first. */
  static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type, Predicate<T> which) {
    // A fragment is tested before its children. A fragment with no view is never returned, but its
    // children are still searched. Gives null when nothing matches.
    for (Fragment f : manager.getFragments()) {
      if (type.isInstance(f) && f.getView() != null && which.test(type.cast(f))) return type.cast(f);
      T found = fragment(f.getChildFragmentManager(), type, which);
      if (found != null) return found;
    }
    return null;
  }

  static View find(View v, Predicate<View> which) {
    // The view is tested before its children, so a matching parent wins over a matching child.
    if (which.test(v)) return v;
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
      View found = find(((ViewGroup) v).getChildAt(i), which);
      if (found != null) return found;
    }
    return null;
  }

  /** Presses a row's "more" icon, then the context menu's entry with this title. */
  static void menu(View row, String entry) {
    row.findViewById(R.id.image_action_more).performClick();
    Dialog menu = ShadowDialog.getLatestDialog();
    // The entries are taken from the first ListView in the latest dialog's window.
    ListView items = (ListView) find(menu.getWindow().getDecorView(), v -> v instanceof ListView);
    for (int i = 0; i < items.getAdapter().getCount(); i++) {
      // getTitle gives a CharSequence, so contentEquals compares its text. The first matching row
      // is clicked, with its position used as its id.
      if (entry.contentEquals(((MenuItem) items.getAdapter().getItem(i)).getTitle())) {
        items.performItemClick(null, i, i);
        return;
      }
    }
    throw new AssertionError("no menu entry " + entry);
  }

  /** Presses the shown dialog's positive button ("Yes", "OK"). */
  static void confirm() {
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Runs what the click posted to the main looper before the test goes on.
    shadowOf(android.os.Looper.getMainLooper()).idle();
  }
}
