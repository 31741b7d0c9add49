// Stand-in for Firebase Auth (not served here): one local user, signed in by the stand-in sign-in screen.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

public final class FirebaseAuth {
    private static FirebaseAuth instance;
    private final FirebaseApp app;
    private volatile FirebaseUser currentUser;

    private FirebaseAuth(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseAuth getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseAuth(app);
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Signs the local user in; com.firebase.ui.auth.LocalSignInActivity calls it, tests may too. */
    public FirebaseUser signInLocalUser() {
        currentUser = FirebaseUser.LOCAL_USER;
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    /** The ID token of the signed-in user, "local-token:" and the uid; fails with no user. */
    public Task<GetTokenResult> getAccessToken(boolean forceRefresh) {
        FirebaseUser user = currentUser;
        if (user == null) {
            return Tasks.forException(new IllegalStateException("No user is signed in"));
        }
        return Tasks.forResult(new GetTokenResult("local-token:" + user.getUid()));
    }
}
