// Stand-in for Firebase App Indexing (not served here).
package com.google.firebase.appindexing.builders;

public final class MusicRecordingBuilder extends IndexableBuilder<MusicRecordingBuilder> {
    MusicRecordingBuilder() {
        super("MusicRecording");
    }

    public MusicRecordingBuilder setDuration(int duration) {
        return put("duration", duration);
    }
}
