/*
 * Checks that DetailActivity reports to App Indexing while it is shown. The test binds
 * MusicService, signs in, and fetches artist art3 from the API. It then opens DetailActivity
 * directly with a MediaItem built from that artist, instead of through a link. After setup, the
 * view action must be started and the artist's URL indexed. After pause and stop, the action must
 * no longer be started.
 */
package com.elviza.play.ui.activity;

import static com.elviza.play.media.MusicServiceTest.off;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import androidx.media.MediaBrowserServiceCompat;

import com.elviza.play.AppConstants;
import com.elviza.play.TestServer;
import com.elviza.play.dto.ArtistDTO;
import com.elviza.play.media.InProcessSessions;
import com.elviza.play.media.MusicService;
import com.elviza.play.media.api.MediaApiFactory;
import com.elviza.play.model.MediaItem;
import com.elviza.play.stubserver.StubServer;
import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.google.firebase.auth.FirebaseAuth;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The detail screen hands what it shows to App Indexing and reports the view while it is seen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {InProcessSessions.Session.class, InProcessSessions.Controller.class})
public class DetailAppIndexingTest {
  static final StubServer server = TestServer.server;

  @Test
  public void theDetailScreenReportsItsViewWhileShown() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    MusicService service = Robolectric.buildService(MusicService.class).create().get();
    shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
        service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
    FirebaseAuth.getInstance().signInLocalUser();
    // The artist's name and image come from the server, so the MediaItem matches what the app
    // would carry, and the title in the view action is "Mira Sol".
    ArtistDTO artist = off(() -> MediaApiFactory.instance.createApiService().getArtists(List.of("art3")).execute().body().get(0));
    Intent open = new Intent(app, DetailActivity.class).putExtra(AppConstants.INSTANCE.getMediaType(),
        new MediaItem("art3", artist.getName(), "", artist.getImage(), false, false, 0, artist, false, false));

    List<?> indexed = FirebaseAppIndex.getInstance().indexed;
    // The list is cleared before the activity starts, so anything indexed earlier cannot satisfy
    // the check below.
    indexed.clear();
    ActivityController<DetailActivity> detail = Robolectric.buildActivity(DetailActivity.class, open).setup();
    // The expected entry is "ViewAction", the title and the artist's deep-link URL, separated by
    // spaces.
    String view = "ViewAction Mira Sol https://streamapp.example/fr/play/artist/art3";
    assertTrue(FirebaseUserActions.getInstance().started.contains(view));
    assertTrue(indexed.stream().anyMatch(item -> item.toString().contains("url=https://streamapp.example/fr/play/artist/art3")));
    // Stopping the screen must end the view action; starting it alone would leave this assertion
    // failing.
    detail.pause().stop();
    assertFalse(FirebaseUserActions.getInstance().started.contains(view));
  }
}
