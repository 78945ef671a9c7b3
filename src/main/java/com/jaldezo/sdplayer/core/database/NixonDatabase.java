/*
 * Keeps one Room database for the whole process and hands it out on request. getInstance passes
 * the call to Companion.getDatabase, which holds the Companion lock, builds the database on the
 * first call and stores it in the static instance field. Every later call returns that stored
 * object, whatever Context it is given.
 */
package com.jaldezo.sdplayer.core.database;

import android.content.Context;

import app.dao.MediaDao;

import kotlin.jvm.internal.DefaultConstructorMarker;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class NixonDatabase extends RoomDatabase {

    public static final Companion Companion = new Companion(null);
    /**
     * Public and non-final, so code that assigns this field directly skips the synchronized null
     * check in getDatabase.
     */
    public static NixonDatabase instance;

    public abstract MediaDao getDao();

    public static NixonDatabase getInstance(Context context) {
        return Companion.getDatabase(context);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final synchronized NixonDatabase getDatabase(Context context) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
            // The null check is synchronized, so two threads racing here share one database.
            if (instance == null) {
                // The application context is passed on, so the database never holds a reference to
                // the caller's Activity or Service, however short-lived that is.
                RoomDatabase.Builder<NixonDatabase> databaseBuilder =
                        Room.databaseBuilder(context.getApplicationContext(), NixonDatabase.class,
                                "NixonDb");
                // When the stored schema version differs and no migration path exists, Room drops
                // and recreates every table, so the user's rows are lost.
                databaseBuilder.fallbackToDestructiveMigration();
                NixonDatabase database = databaseBuilder.build();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(database, "Room.databaseBuilder(con\u2026uctiveMigration().build()");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(database, "<set-?>");
                instance = database;
            }
            NixonDatabase nixonDatabase = instance;
            if (nixonDatabase != null) {
                return nixonDatabase;
            }
            // Only reached if instance were still null. That call always throws, and the throw
            // null after it just ends the path for Java's flow rules.
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("instance");
            throw null;
        }
    }
}
