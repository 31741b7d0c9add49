// Stand-in for Firebase Auth (not served here): the one local user.
package com.google.firebase.auth;

public final class FirebaseUser {
    static final FirebaseUser LOCAL_USER = new FirebaseUser("local-user", "listener@example.com");
    private final String uid, email;

    private FirebaseUser(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }
}
