// Small replacement for Cloud Firestore (not served here): one document, read and written in memory.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public Task<DocumentSnapshot> get() {
        synchronized (firestore) {
            return Tasks.forResult(new DocumentSnapshot(firestore.documents.get(path)));
        }
    }

    /** Replaces the document with the object's fields, converted to plain values at once. */
    public Task<Void> set(Object data) {
        write(toMap(data));
        return Tasks.forResult(null);
    }

    /** Changes the given fields; a missing document fails the task with NOT_FOUND. */
    public Task<Void> update(Map<String, Object> data) {
        synchronized (firestore) {
            Map<String, Object> current = firestore.documents.get(path);
            if (current == null) {
                return Tasks.forException(new FirebaseFirestoreException(
                        "No document to update: " + path, FirebaseFirestoreException.Code.NOT_FOUND));
            }
            Map<String, Object> fields = new HashMap<>(current);
            fields.putAll(toMap(data));
            write(fields);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        Map<String, Object> data = new HashMap<>();
        data.put(field, value);
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
            data.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        }
        return update(data);
    }

    /** The listener gets the document now and after every change, until it is removed. */
    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        List<EventListener<DocumentSnapshot>> list = firestore.listenersOf(path);
        synchronized (firestore) {
            list.add(listener);
            post(listener, new DocumentSnapshot(firestore.documents.get(path)));
        }
        return () -> {
            synchronized (firestore) {
                list.remove(listener);
            }
        };
    }

    private void write(Map<String, Object> fields) {
        synchronized (firestore) {
            firestore.documents.put(path, fields);
            DocumentSnapshot snapshot = new DocumentSnapshot(fields);
            for (EventListener<DocumentSnapshot> listener : firestore.listenersOf(path)) {
                post(listener, snapshot);
            }
        }
    }

    private void post(EventListener<DocumentSnapshot> listener, DocumentSnapshot snapshot) {
        List<EventListener<DocumentSnapshot>> list = firestore.listenersOf(path);
        firestore.mainHandler.post(() -> {
            synchronized (firestore) {
                if (!list.contains(listener)) {
                    return;
                }
            }
            listener.onEvent(snapshot, null);
        });
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> toMap(Object data) {
        return FirebaseFirestore.GSON.fromJson(FirebaseFirestore.GSON.toJsonTree(data), Map.class);
    }
}
