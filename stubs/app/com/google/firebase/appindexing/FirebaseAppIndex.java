// Stand-in for Firebase App Indexing (not served here): keeps what the app indexes in memory.
package com.google.firebase.appindexing;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FirebaseAppIndex {
    private static final FirebaseAppIndex INSTANCE = new FirebaseAppIndex();
    /** What the app has handed to the index, in order. */
    public final List<Indexable> indexed = new ArrayList<>();

    public static FirebaseAppIndex getInstance() {
        return INSTANCE;
    }

    public synchronized Task<Void> update(Indexable... indexables) {
        indexed.addAll(Arrays.asList(indexables));
        return Tasks.forResult(null);
    }
}
