// Stand-in for Firebase App Indexing (not served here).
package com.google.firebase.appindexing.builders;

public final class MusicGroupBuilder extends IndexableBuilder<MusicGroupBuilder> {
    MusicGroupBuilder() {
        super("MusicGroup");
    }
}
