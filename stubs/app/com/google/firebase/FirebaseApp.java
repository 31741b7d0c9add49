// Stand-in for FirebaseApp (not served here): the default app, one per running Application, so the
// Auth and Firestore stand-ins start afresh with each app (and each Robolectric test).
package com.google.firebase;

import android.app.ActivityThread;
import android.content.Context;

public final class FirebaseApp {
    private static FirebaseApp instance;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseApp getInstance() {
        Context application = ActivityThread.currentApplication();
        // Made on first use here; FirebaseApp throws until the default app is initialized.
        if (instance == null || instance.context != application) {
            instance = new FirebaseApp(application);
        }
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }
}
