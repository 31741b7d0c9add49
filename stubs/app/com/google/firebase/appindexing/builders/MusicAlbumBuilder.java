// Stand-in for Firebase App Indexing (not served here).
package com.google.firebase.appindexing.builders;

public final class MusicAlbumBuilder extends IndexableBuilder<MusicAlbumBuilder> {
    MusicAlbumBuilder() {
        super("MusicAlbum");
    }

    public MusicAlbumBuilder setNumTracks(int numTracks) {
        return put("numTracks", numTracks);
    }
}
