// Stand-in for Firebase App Indexing (not served here): keeps the user actions that are in progress.
package com.google.firebase.appindexing;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseUserActions {
    private static final FirebaseUserActions INSTANCE = new FirebaseUserActions();
    /** The actions started and not yet ended. */
    public final List<String> started = new ArrayList<>();

    public static FirebaseUserActions getInstance() {
        return INSTANCE;
    }

    public synchronized Task<Void> start(Action action) {
        started.add(action.toString());
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> end(Action action) {
        started.remove(action.toString());
        return Tasks.forResult(null);
    }
}
