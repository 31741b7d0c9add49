package com.elviza.play.datalayer;

import android.content.Context;

public abstract class AppDatabase extends androidx.room.j_2 {
    private static volatile AppDatabase INSTANCE;

    public static final Companion Companion = new Companion();

    public abstract PlaylistDao playlistDao();

    public abstract TrackDao trackDao();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Uses the application context, so the returned database does not hold on to the caller's
         * activity.
         */
        public final AppDatabase getDatabase(Context context) {
            AppDatabase instance = INSTANCE;
            if (instance == null) {
                synchronized (this) {
                    // Every call that sees a null instance builds a new database under the lock,
                    // because INSTANCE is not checked again inside it, so two threads waiting on
                    // the lock each build one and the later write wins.
                    instance = (AppDatabase) androidx.room.i_2.a(context.getApplicationContext(), AppDatabase.class, "elviza-offline.db").a();
                    INSTANCE = instance;
                }
            }
            return instance;
        }
    }
}
