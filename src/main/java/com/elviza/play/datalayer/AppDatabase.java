/*
 * Keeps one Room database per process, reached through Companion.getDatabase, and exposes the
 * playlist and track DAOs that the concrete subclass supplies.
 */
package com.elviza.play.datalayer;

import android.content.Context;

public abstract class AppDatabase extends androidx.room.RoomDatabase {
    private static volatile AppDatabase INSTANCE;

    public static final Companion Companion = new Companion();

    public abstract PlaylistDao playlistDao();

    public abstract TrackDao trackDao();

    public static final class Companion {
        private Companion() {
        }

        public final AppDatabase getDatabase(Context context) {
            AppDatabase instance = INSTANCE;
            // This is double-checked locking. The volatile read skips the lock once the database
            // exists, and the second read inside the lock stops two first callers from each
            // building a database. The application context keeps the singleton from holding a
            // shorter-lived context.
            if (instance == null) {
                synchronized (this) {
                    instance = INSTANCE;
                    if (instance == null) {
                        instance = androidx.room.Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "elviza-offline.db").build();
                        INSTANCE = instance;
                    }
                }
            }
            return instance;
        }
    }
}
