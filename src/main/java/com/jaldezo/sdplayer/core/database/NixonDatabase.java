package com.jaldezo.sdplayer.core.database;

import android.content.Context;

import app.dao.VideoDao;

import g.v.c.f;

import k.t.m_2;
import k.v.j_2;

/**
 * Abstract Room-style database whose concrete subclass is NixonDatabase_Impl; callers reach it
 * only through Companion.getDatabase.
 */
public abstract class NixonDatabase extends j_2 {

    public static final Companion Companion = new Companion(null);
    public static NixonDatabase instance;

    public abstract VideoDao getDao();

    public static final class Companion {
        public Companion(f fVar) {
        }

        public final NixonDatabase getDatabase(Context context) {
            g.v.c.j_2.e(context, "context");
            // The null check is not synchronized, so two threads racing here can each build a
            // database and the later assignment wins.
            if (instance == null) {
                // The application context is passed so the cached singleton does not hold on to an
                // Activity.
                j_2.a databaseBuilder =
                        m_2.n(context.getApplicationContext(), NixonDatabase.class,
                                "NixonDb");
                databaseBuilder.i = false;
                databaseBuilder.j = true;
                j_2 build = databaseBuilder.b();
                g.v.c.j_2.d(build, "Room.databaseBuilder(con\u2026uctiveMigration().build()");
                NixonDatabase database = (NixonDatabase) build;
                g.v.c.j_2.e(database, "<set-?>");
                instance = database;
            }
            // Copied into a local so the null check and the return read the same value.
            NixonDatabase nixonDatabase = instance;
            if (nixonDatabase != null) {
                return nixonDatabase;
            }
            g.v.c.j_2.k("instance");
            throw null;
        }
    }
}
