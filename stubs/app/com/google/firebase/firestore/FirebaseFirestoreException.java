// Small replacement for Cloud Firestore (not served here): a failed read or write.
package com.google.firebase.firestore;

public final class FirebaseFirestoreException extends Exception {
    public enum Code { NOT_FOUND }

    private final Code code;

    public FirebaseFirestoreException(String detailMessage, Code code) {
        super(detailMessage);
        this.code = code;
    }

    public Code getCode() {
        return code;
    }
}
