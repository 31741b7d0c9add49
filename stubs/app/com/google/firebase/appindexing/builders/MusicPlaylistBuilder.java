// Stand-in for Firebase App Indexing (not served here).
package com.google.firebase.appindexing.builders;

public final class MusicPlaylistBuilder extends IndexableBuilder<MusicPlaylistBuilder> {
    MusicPlaylistBuilder() {
        super("MusicPlaylist");
    }

    public MusicPlaylistBuilder setNumTracks(int numTracks) {
        return put("numTracks", numTracks);
    }
}
