// Small replacement for Cloud Firestore (not served here): a document's fields at one moment.
package com.google.firebase.firestore;

import java.util.Map;

public final class DocumentSnapshot {
    private final Map<String, Object> fields;

    DocumentSnapshot(Map<String, Object> fields) {
        this.fields = fields;
    }

    /** The fields read into a new object of the class (through Gson); null for a missing document. */
    public <T> T toObject(Class<T> valueType) {
        return fields == null ? null
                : FirebaseFirestore.GSON.fromJson(FirebaseFirestore.GSON.toJsonTree(fields), valueType);
    }
}
