// Small replacement for Cloud Firestore (not served here): receives snapshot events.
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
