/*
 * Serves as the Android application object. On start it turns on Firestore offline persistence,
 * creates the download provider, starts following the signed-in user's account and user documents,
 * and applies the saved theme. The two snapshot listeners cache the models, post each as a sticky
 * EventBus event, and reload playlist items through PlaylistRepository when the user's stored ids
 * and the loaded items differ. itemFilter checks media access against the cached user, and
 * getDecodedTracks reads Base64 track values from the cached account.
 */
package com.elviza.play;

import android.content.SharedPreferences;
import android.util.Base64;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;
import androidx.preference.PreferenceManager;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.FirebaseFirestoreSettings;

import com.elviza.play.actions.MediaActions;
import com.elviza.play.media.AppCallbackData;
import com.elviza.play.media.extras.Predicate;
import com.elviza.play.media.extras.ResultCallback;
import com.elviza.play.media.model.AccountModel;
import com.elviza.play.media.model.UserModel;
import com.elviza.play.media.offline.DownloadProvider;
import com.elviza.play.model.MediaItem;
import com.elviza.play.playlist.PlaylistRepository;

import org.greenrobot.eventbus.EventBus;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.text.Charsets;

public final class ElvizaApp extends MultiDexApplication implements AppCallbackData {
  public static final Companion Companion = new Companion();

  /**
   * Set in onCreate, so getInstance and Companion.requireInstance return null before the
   * application has been created.
   */
  private static ElvizaApp sInstance;

  private AccountModel accountInfo;
  private DownloadProvider downloadCoordinator;
  private boolean syncStarted;
  private UserModel userInfo;

  public static final ElvizaApp getInstance() {
    return sInstance;
  }

  /**
   * Starts empty, so the first user snapshot compares the stored ids against no items.
   */
  private List<MediaItem> playlistItems = CollectionsKt.emptyList();
  private final PlaylistRepository playlistRepository = new PlaylistRepository();
  private final Predicate<MediaItem> itemFilter =
      new Predicate<MediaItem>() {
        @Override
        public boolean test(MediaItem input, Object accessRole) {
          // With no access role every item passes. With a role but no user loaded yet, result
          // stays false, so every item is rejected.
          boolean result = accessRole == null;
          if (accessRole != null && getUserInfo() != null) {
            // Sort order 3 is the only case checked against the user as well as the access role;
            // all others are checked against the media alone.
            if (input.getSortOrder() == 3) {
              MediaActions actions = MediaActions.INSTANCE;
              UserModel user = getUserInfo();
              result = actions.isAllowedForUser(accessRole, user, input);
            } else {
              result = MediaActions.INSTANCE.isAllowedForMedia(accessRole, input);
            }
          }
          return result;
        }
      };

  public static final PlaylistRepository playlistRepositoryOf(ElvizaApp app) {
    return app.playlistRepository;
  }

  @Override
  public DownloadProvider getDownloadCoordinator() {
    return downloadCoordinator;
  }

  @Override
  public Map<String, String> getDecodedTracks() {
    // A new map is built on each call. It is empty when no account or no tracks have arrived.
    HashMap<String, String> output = new HashMap<>();
    AccountModel accountInfo = this.accountInfo;
    if (accountInfo != null && accountInfo.getTracks() != null) {
      Set<Map.Entry<String, String>> set = accountInfo.getTracks().entrySet();
      for (Map.Entry<String, String> entry : set) {
        // Each value is Base64-decoded with the default flags (0), and the bytes are read as
        // UTF-8.
        byte[] decoded = Base64.decode(entry.getValue(), 0);
        String key = entry.getKey();
        Charset charset = Charsets.UTF_8;
        output.put(key, new String(decoded, charset));
      }
    }
    return output;
  }

  public final AccountModel getAccountInfo() {
    return accountInfo;
  }

  public final List<MediaItem> getPlaylistItems() {
    return playlistItems;
  }

  public final Predicate<MediaItem> getItemFilter() {
    return itemFilter;
  }

  public final UserModel getUserInfo() {
    return userInfo;
  }

  public final void fetchUserData() {
    FirebaseAuth instance = FirebaseAuth.getInstance();
    FirebaseUser user = instance.getCurrentUser();
    // syncStarted keeps the two snapshot listeners from being registered twice. With no signed-in
    // user nothing is marked, so a later call can still start the sync. A sign-out clears
    // userInfo, so the sign-in after it starts the sync again.
    if (user != null && (!syncStarted || userInfo == null)) {
      syncStarted = true;
      // Each listener watches the document whose path is the collection name plus the user's uid.
      FirebaseFirestore.getInstance().document("accounts/" + user.getUid()).addSnapshotListener(
          new EventListener<DocumentSnapshot>() {
            @Override
            public final void onEvent(DocumentSnapshot snapshot, FirebaseFirestoreException error) {
              // On an error the previous cached model is kept and no event is posted.
              if (error != null) {
                return;
              }
              AccountModel account = snapshot.toObject(AccountModel.class);
              // A missing document yields an empty AccountModel, so after the first good snapshot
              // getAccountInfo is not null.
              setAccountInfo(account == null
                  ? new AccountModel() : account);
              // Sticky posting keeps the latest model for subscribers that register later.
              EventBus.getDefault().postSticky(getAccountInfo());
            }
          });
      FirebaseFirestore.getInstance().document("users/" + user.getUid()).addSnapshotListener(
          new EventListener<DocumentSnapshot>() {
            @Override
            public final void onEvent(DocumentSnapshot snapshot, FirebaseFirestoreException error) {
              if (error != null) {
                return;
              }
              UserModel userModel = snapshot.toObject(UserModel.class);
              setUserInfo(userModel != null
                  ? userModel : new UserModel());
              EventBus.getDefault().postSticky(getUserInfo());
              Iterable<MediaItem> items = getPlaylistItems();
              ArrayList<String> itemIds =
                  new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
              for (MediaItem item : items) {
                itemIds.add(item.getMediaId());
              }
              // Playlists are reloaded only when the stored ids and the loaded items differ.
              if (itemIds.containsAll(getUserInfo().getPlaylistIds())) {
                ArrayList<String> playlistIds = getUserInfo().getPlaylistIds();
                Iterable<MediaItem> loadedItems = getPlaylistItems();
                Collection<String> loadedIds =
                    new ArrayList<>(CollectionsKt.collectionSizeOrDefault(loadedItems, 10));
                for (MediaItem item : loadedItems) {
                  loadedIds.add(item.getMediaId());
                }
                // The containment check runs both ways, so order and repeats are ignored. Stored
                // [a, b] with loaded [b, a] returns here. Stored [a, b, c] with loaded [a, b]
                // fails the first check and fetches.
                if (playlistIds.containsAll(loadedIds)) {
                  return;
                }
              }
              PlaylistRepository repository = playlistRepositoryOf(ElvizaApp.this);
              repository.fetchPlaylists(userModel.getPlaylistIds(),
                  new ResultCallback<List<MediaItem>>() {
                    @Override
                    public void onResult(List<MediaItem> list) {
                      // A null result leaves the previously loaded list in place.
                      if (list != null) {
                        setPlaylistItems(list);
                      }
                    }
                  });
            }
          });
    }
  }

  public final void setAccountInfo(AccountModel accountInfo) {
    this.accountInfo = accountInfo;
  }

  public final void setPlaylistItems(List<MediaItem> list) {
    playlistItems = list;
  }

  public final boolean applyTheme() {
    SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
    // When "theme" has never been saved, the default is true, so the app starts dark. The method
    // returns the applied choice.
    boolean darkTheme = sharedPrefs.getBoolean("theme", true);
    AppCompatDelegate.setDefaultNightMode(
        darkTheme ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    return darkTheme;
  }

  public final void setUserInfo(UserModel userModel) {
    userInfo = userModel;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    sInstance = this;
    // Firestore settings have to be applied before any other use of the instance, so this comes
    // before fetchUserData adds its listeners.
    FirebaseFirestore instance = FirebaseFirestore.getInstance();
    FirebaseFirestoreSettings.Builder settings = new FirebaseFirestoreSettings.Builder();
    settings.setPersistenceEnabled(true);
    instance.setFirestoreSettings(settings.build());
    downloadCoordinator = new DownloadProvider(this);
    fetchUserData();
    applyTheme();
  }

  public final void onThemeChanged(boolean darkTheme) {}

  public static final class Companion {
    private Companion() {}

    public final ElvizaApp requireInstance() {
      return ElvizaApp.getInstance();
    }
  }
}
