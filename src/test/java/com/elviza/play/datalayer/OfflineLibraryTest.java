/*
 * Exercises the Room-backed track and playlist repositories against the app database. The test
 * inserts two tracks and a playlist, reads the tracks back by id, maps them to playback and model
 * items, watches the playlist list through LiveData, then deletes and checks what remains. Every
 * database call runs on one worker thread through off. await pumps the main looper until the
 * observed LiveData reaches the expected size.
 */
package com.elviza.play.datalayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import com.elviza.play.dto.PlaylistDTO;
import com.elviza.play.dto.TrackDTO;
import com.elviza.play.model.MediaItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The offline library in "elviza-offline.db", through its repositories. */
@RunWith(RobolectricTestRunner.class)
public class OfflineLibraryTest {
    /**
     * A single thread runs the database calls one after another, in the order they are submitted.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final AppDatabase db = AppDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication());

    @After
    public void tearDown() {
        worker.shutdown();
    }

    static TrackDTO track(String id, String name) {
        return new TrackDTO(id, name, 1, new HashSet<>(), new HashSet<>(Arrays.asList("Bo")),
                new HashSet<>(Arrays.asList("pop")), "al1", new HashSet<>(Arrays.asList("Ana")),
                "http://127.0.0.1/" + id + ".m3u8", "http://127.0.0.1/" + id + ".png", 180000, 3, "Label", 1,
                new Date(1600000000000L));
    }

    /** Room refuses the main thread, as the app's callers do, so the calls run on a worker. */
    private <T> T off(Callable<T> call) throws Exception {
        // get() blocks until the call ends and rethrows its failure wrapped in an
        // ExecutionException, so a database error fails the test.
        return worker.submit(call).get();
    }

    /** Waits for the observed list to reach the given size, as Room refreshes it in the background. */
    private <T> List<T> await(List<List<T>> seen, int size) throws Exception {
        // Runs at most 200 rounds of about 10 ms each, roughly two seconds, then returns whatever
        // arrived last. If nothing arrived at all, the final get throws an
        // IndexOutOfBoundsException.
        for (int i = 0; i < 200 && (seen.isEmpty() || seen.get(seen.size() - 1).size() != size); i++) {
            // An empty job on the worker returns only after every call queued before it has
            // finished.
            off(() -> null);
            // Idling the main looper delivers posted LiveData updates, so the observer appends
            // them to seen.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return seen.get(seen.size() - 1);
    }

    @Test
    public void savesReadsAndDeletesTracksAndPlaylists() throws Exception {
        TrackRepository tracks = new TrackRepository(db.trackDao());
        PlaylistRepository playlists = new PlaylistRepository(db.playlistDao());
        off(() -> tracks.insertTrack(track("t1", "First"), null));
        off(() -> tracks.insertTrack(track("t2", "Second"), null));
        off(() -> playlists.insertPlaylist(new PlaylistDTO("p1", "Road", new ArrayList<>(Arrays.asList("t1", "t2")),
                false, null, "u1", "Me", new Date(1600000000000L), 1), null));

        @SuppressWarnings("unchecked")
        List<TrackEntity> both = (List<TrackEntity>) off(() -> tracks.getTracksByIds(Arrays.asList("t1", "t2", "x"), null));
        assertEquals(2, both.size());
        MediaItem item = both.get(0).toPlaybackItem();
        assertEquals("First", item.getTitle());
        // The expected subtitle joins the two name sets of the track, Ana before Bo, with an
        // ampersand.
        assertEquals("Ana & Bo", item.getSubtitle());

        List<List<PlaylistEntity>> seen = new ArrayList<>();
        // observeForever needs no lifecycle owner, and each emission is appended to seen, so the
        // last entry is the newest list.
        playlists.getPlaylists().observeForever(seen::add);
        List<PlaylistEntity> stored = await(seen, 1);
        assertEquals(1, stored.size());
        MediaItem playlist = stored.get(0).toModel();
        // Two track ids give the subtitle 2 Tracks.
        assertEquals("2 Tracks", playlist.getSubtitle());
        assertEquals(Arrays.asList("t1", "t2"), ((PlaylistDTO) playlist.getExtra()).getTrackIds());

        // deleteTrack is given a rebuilt DTO with id t1, and only t1 is expected to disappear, as
        // checked below.
        off(() -> tracks.deleteTrack(track("t1", "First"), null));
        off(() -> playlists.deletePlaylist("p1", null));
        @SuppressWarnings("unchecked")
        List<TrackEntity> left = (List<TrackEntity>) off(() -> tracks.getTracksByIds(Arrays.asList("t1", "t2"), null));
        assertEquals(1, left.size());
        assertEquals("t2", left.get(0).getId());
        // After p1 is deleted, await waits for the observed playlist list to become empty.
        assertEquals(0, await(seen, 0).size());
    }
}
