package com.jaldezo.sdplayer.core.database;

import android.content.Context;

import app.dao.MediaDao;
import app.dao.VideoDao;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import k.v.i_2;
import k.v.j_2;
import k.v.q;

/**
 * Concrete database holding the schema, the open-time validation and the lazily created DAO.
 */
public final class NixonDatabase_Impl extends NixonDatabase {

    /**
     * Volatile so the unsynchronized first read in getDao sees a fully published MediaDao.
     */
    public volatile VideoDao dao;

    @Override
    public k.x.a.c f(k.v.c config) {
        // Schema version 2; the two hashes after the callback must change together with any table
        // definition below.
        final q openHelper = new q(config,
                new q.a(2) {
                    @Override
                    public void a(k.x.a.b_2 db) {
                        ((k.x.a.f.a) db).h.execSQL("CREATE TABLE IF NOT EXISTS `videos` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `folderPath` TEXT, `folderName` TEXT, `path` TEXT, `size` INTEGER, `duration` INTEGER, `dateAdded` INTEGER, `dateModified` INTEGER, `height` TEXT, `width` TEXT, `isInQueue` INTEGER NOT NULL, `positionInQueue` INTEGER NOT NULL, `isPlaying` INTEGER NOT NULL, `isNew` INTEGER NOT NULL, `isFavourite` INTEGER NOT NULL)");
                        ((k.x.a.f.a) db).h.execSQL("CREATE TABLE IF NOT EXISTS `musics` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `folderPath` TEXT, `folderName` TEXT, `path` TEXT, `size` INTEGER, `duration` INTEGER, `dateAdded` INTEGER, `dateModified` INTEGER, `isInQueue` INTEGER NOT NULL, `isPlaying` INTEGER NOT NULL, `isFavourite` INTEGER NOT NULL, `timesPlayed` INTEGER NOT NULL, `albumArt` TEXT, `positionInQueue` INTEGER NOT NULL, `isNew` INTEGER NOT NULL)");
                        ((k.x.a.f.a) db).h.execSQL("CREATE TABLE IF NOT EXISTS `playlists_video` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT)");
                        ((k.x.a.f.a) db).h.execSQL("CREATE TABLE IF NOT EXISTS `playlists_music` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT)");
                        ((k.x.a.f.a) db).h.execSQL("CREATE TABLE IF NOT EXISTS `playlists_items_video` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `videoId` INTEGER, `playlistId` INTEGER)");
                        ((k.x.a.f.a) db).h.execSQL("CREATE TABLE IF NOT EXISTS `playlists_items_music` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `musicId` INTEGER, `playlistId` INTEGER)");
                        ((k.x.a.f.a) db).h.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                        ((k.x.a.f.a) db).h.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5f847f0655db165950012d2d74dfe41f')");
                    }

                    @Override
                    public void b(k.x.a.b_2 db) {
                        ((k.x.a.f.a) db).h.execSQL("DROP TABLE IF EXISTS `videos`");
                        ((k.x.a.f.a) db).h.execSQL("DROP TABLE IF EXISTS `musics`");
                        ((k.x.a.f.a) db).h.execSQL("DROP TABLE IF EXISTS `playlists_video`");
                        ((k.x.a.f.a) db).h.execSQL("DROP TABLE IF EXISTS `playlists_music`");
                        ((k.x.a.f.a) db).h.execSQL("DROP TABLE IF EXISTS `playlists_items_video`");
                        ((k.x.a.f.a) db).h.execSQL("DROP TABLE IF EXISTS `playlists_items_music`");
                        // Each registered callback is only null-checked here; none is invoked.
                        List<j_2.b_2> list = NixonDatabase_Impl.this.h;
                        if (list != null) {
                            int size = list.size();
                            for (int i = 0; i < size; i++) {
                                Objects.requireNonNull(NixonDatabase_Impl.this.h.get(i));
                            }
                        }
                    }

                    @Override
                    public void c(k.x.a.b_2 db) {
                        // Runs on create; callbacks are only null-checked, never invoked.
                        List<j_2.b_2> list = NixonDatabase_Impl.this.h;
                        if (list != null) {
                            int size = list.size();
                            for (int i = 0; i < size; i++) {
                                Objects.requireNonNull(NixonDatabase_Impl.this.h.get(i));
                            }
                        }
                    }

                    @Override
                    public void d(k.x.a.b_2 db) {
                        // Saved before any callback runs so the callbacks can use the database.
                        NixonDatabase_Impl.this.a_4 = db;
                        NixonDatabase_Impl.this.i(db);
                        List<j_2.b_2> list = NixonDatabase_Impl.this.h;
                        if (list != null) {
                            int size = list.size();
                            for (int i = 0; i < size; i++) {
                                NixonDatabase_Impl.this.h.get(i).a(db);
                            }
                        }
                    }

                    @Override
                    public void e(k.x.a.b_2 db) {
                    }

                    @Override
                    public void f(k.x.a.b_2 db) {
                        // Runs before migration; what b_2.a does with db is not shown here.
                        k.v.y.b_2.a(db);
                    }

                    @Override
                    public q.b_2 g(k.x.a.b_2 db) {
                        // Column entries read as name, type, not-null, primary key position,
                        // default value and created-from; only id has primary key position 1.
                        final HashMap<String, k.v.y.d.a> hashMap = new HashMap<>(16);
                        hashMap.put("id", new k.v.y.d.a("id", "INTEGER", true, 1, null, 1));
                        hashMap.put("name", new k.v.y.d.a("name", "TEXT", false, 0, null, 1));
                        hashMap.put("folderPath", new k.v.y.d.a("folderPath", "TEXT", false, 0, null, 1));
                        hashMap.put("folderName", new k.v.y.d.a("folderName", "TEXT", false, 0, null, 1));
                        hashMap.put("path", new k.v.y.d.a("path", "TEXT", false, 0, null, 1));
                        hashMap.put("size", new k.v.y.d.a("size", "INTEGER", false, 0, null, 1));
                        hashMap.put("duration", new k.v.y.d.a("duration", "INTEGER", false, 0, null, 1));
                        hashMap.put("dateAdded", new k.v.y.d.a("dateAdded", "INTEGER", false, 0, null, 1));
                        hashMap.put("dateModified", new k.v.y.d.a("dateModified", "INTEGER", false, 0, null, 1));
                        hashMap.put("height", new k.v.y.d.a("height", "TEXT", false, 0, null, 1));
                        hashMap.put("width", new k.v.y.d.a("width", "TEXT", false, 0, null, 1));
                        // Queue, playing, new and favourite flags are NOT NULL, so inserts must
                        // always supply them, while the descriptive columns may be null.
                        hashMap.put("isInQueue", new k.v.y.d.a("isInQueue", "INTEGER", true, 0, null, 1));
                        hashMap.put("positionInQueue", new k.v.y.d.a("positionInQueue", "INTEGER", true, 0, null, 1));
                        hashMap.put("isPlaying", new k.v.y.d.a("isPlaying", "INTEGER", true, 0, null, 1));
                        hashMap.put("isNew", new k.v.y.d.a("isNew", "INTEGER", true, 0, null, 1));
                        hashMap.put("isFavourite", new k.v.y.d.a("isFavourite", "INTEGER", true, 0, null, 1));
                        //noinspection unchecked
                        k.v.y.d videosExpected = new k.v.y.d("videos", hashMap, new HashSet(0), new HashSet(0));
                        k.v.y.d videosFound = k.v.y.d.a(db, "videos");
                        if (!videosExpected.equals(videosFound)) {
                            // The message pairs each table with its model class so a mismatch
                            // points at the entity that drifted.
                            return new q.b_2(false, "videos(com.jaldezo.sdplayer.models.ModelVideo).\n Expected:\n" + videosExpected + "\n Found:\n" + videosFound);
                        }
                        final HashMap<String, k.v.y.d.a> hashMap2 = new HashMap<>(16);
                        hashMap2.put("id", new k.v.y.d.a("id", "INTEGER", true, 1, null, 1));
                        hashMap2.put("name", new k.v.y.d.a("name", "TEXT", false, 0, null, 1));
                        hashMap2.put("folderPath", new k.v.y.d.a("folderPath", "TEXT", false, 0, null, 1));
                        hashMap2.put("folderName", new k.v.y.d.a("folderName", "TEXT", false, 0, null, 1));
                        hashMap2.put("path", new k.v.y.d.a("path", "TEXT", false, 0, null, 1));
                        hashMap2.put("size", new k.v.y.d.a("size", "INTEGER", false, 0, null, 1));
                        hashMap2.put("duration", new k.v.y.d.a("duration", "INTEGER", false, 0, null, 1));
                        hashMap2.put("dateAdded", new k.v.y.d.a("dateAdded", "INTEGER", false, 0, null, 1));
                        hashMap2.put("dateModified", new k.v.y.d.a("dateModified", "INTEGER", false, 0, null, 1));
                        hashMap2.put("isInQueue", new k.v.y.d.a("isInQueue", "INTEGER", true, 0, null, 1));
                        hashMap2.put("isPlaying", new k.v.y.d.a("isPlaying", "INTEGER", true, 0, null, 1));
                        hashMap2.put("isFavourite", new k.v.y.d.a("isFavourite", "INTEGER", true, 0, null, 1));
                        // Unlike videos, musics also requires timesPlayed and allows a nullable
                        // albumArt, but has no height or width.
                        hashMap2.put("timesPlayed", new k.v.y.d.a("timesPlayed", "INTEGER", true, 0, null, 1));
                        hashMap2.put("albumArt", new k.v.y.d.a("albumArt", "TEXT", false, 0, null, 1));
                        hashMap2.put("positionInQueue", new k.v.y.d.a("positionInQueue", "INTEGER", true, 0, null, 1));
                        hashMap2.put("isNew", new k.v.y.d.a("isNew", "INTEGER", true, 0, null, 1));
                        k.v.y.d musicsExpected = new k.v.y.d("musics", hashMap2, new HashSet(0), new HashSet(0));
                        k.v.y.d musicsFound = k.v.y.d.a(db, "musics");
                        if (!musicsExpected.equals(musicsFound)) {
                            return new q.b_2(false, "musics(com.jaldezo.sdplayer.models.ModelMusic).\n Expected:\n" + musicsExpected + "\n Found:\n" + musicsFound);
                        }
                        final HashMap<String, k.v.y.d.a> hashMap3 = new HashMap<>(2);
                        hashMap3.put("id", new k.v.y.d.a("id", "INTEGER", true, 1, null, 1));
                        hashMap3.put("name", new k.v.y.d.a("name", "TEXT", false, 0, null, 1));
                        k.v.y.d playlistsVideoExpected = new k.v.y.d("playlists_video", hashMap3, new HashSet(0), new HashSet(0));
                        k.v.y.d playlistsVideoFound = k.v.y.d.a(db, "playlists_video");
                        if (!playlistsVideoExpected.equals(playlistsVideoFound)) {
                            return new q.b_2(false, "playlists_video(com.jaldezo.sdplayer.models.ModelPlaylistVideo).\n Expected:\n" + playlistsVideoExpected + "\n Found:\n" + playlistsVideoFound);
                        }
                        final HashMap<String, k.v.y.d.a> hashMap4 = new HashMap<>(2);
                        hashMap4.put("id", new k.v.y.d.a("id", "INTEGER", true, 1, null, 1));
                        hashMap4.put("name", new k.v.y.d.a("name", "TEXT", false, 0, null, 1));
                        k.v.y.d playlistsMusicExpected = new k.v.y.d("playlists_music", hashMap4, new HashSet(0), new HashSet(0));
                        k.v.y.d playlistsMusicFound = k.v.y.d.a(db, "playlists_music");
                        if (!playlistsMusicExpected.equals(playlistsMusicFound)) {
                            return new q.b_2(false, "playlists_music(com.jaldezo.sdplayer.models.ModelPlaylistMusic).\n Expected:\n" + playlistsMusicExpected + "\n Found:\n" + playlistsMusicFound);
                        }
                        final HashMap<String, k.v.y.d.a> hashMap5 = new HashMap<>(3);
                        hashMap5.put("id", new k.v.y.d.a("id", "INTEGER", true, 1, null, 1));
                        // videoId and playlistId are plain nullable integers with no foreign key,
                        // so deleting a video or playlist leaves its item rows behind.
                        hashMap5.put("videoId", new k.v.y.d.a("videoId", "INTEGER", false, 0, null, 1));
                        hashMap5.put("playlistId", new k.v.y.d.a("playlistId", "INTEGER", false, 0, null, 1));
                        k.v.y.d playlistItemsVideoExpected = new k.v.y.d("playlists_items_video", hashMap5, new HashSet(0), new HashSet(0));
                        k.v.y.d playlistItemsVideoFound = k.v.y.d.a(db, "playlists_items_video");
                        if (!playlistItemsVideoExpected.equals(playlistItemsVideoFound)) {
                            return new q.b_2(false, "playlists_items_video(com.jaldezo.sdplayer.models.ModelPlaylistItemsVideo).\n Expected:\n" + playlistItemsVideoExpected + "\n Found:\n" + playlistItemsVideoFound);
                        }
                        final HashMap<String, k.v.y.d.a> hashMap6 = new HashMap<>(3);
                        hashMap6.put("id", new k.v.y.d.a("id", "INTEGER", true, 1, null, 1));
                        hashMap6.put("musicId", new k.v.y.d.a("musicId", "INTEGER", false, 0, null, 1));
                        hashMap6.put("playlistId", new k.v.y.d.a("playlistId", "INTEGER", false, 0, null, 1));
                        k.v.y.d playlistItemsMusicExpected = new k.v.y.d("playlists_items_music", hashMap6, new HashSet(0), new HashSet(0));
                        k.v.y.d playlistItemsMusicFound = k.v.y.d.a(db, "playlists_items_music");
                        if (!playlistItemsMusicExpected.equals(playlistItemsMusicFound)) {
                            return new q.b_2(false, "playlists_items_music(com.jaldezo.sdplayer.models.ModelPlaylistItemsMusic).\n Expected:\n" + playlistItemsMusicExpected + "\n Found:\n" + playlistItemsMusicFound);
                        }
                        // Reached only when all six tables match.
                        return new q.b_2(true, null);
                    }
                }, "5f847f0655db165950012d2d74dfe41f", "0c553c2bc2dfcc50020415a51cc849ca");
        Context context = config.b;
        String str = config.c;
        // A null context fails with IllegalArgumentException instead of a later crash inside the
        // helper.
        if (context != null) {
            // The configured open helper factory must be the framework one.
            k.x.a.f.d factory = (k.x.a.f.d) config.a;
            return new k.x.a.f.c(context, str, openHelper);
        }
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    @Override
    public i_2 e() {
        // Empty maps mean no view-to-table mapping and no view dependencies; only the six listed
        // tables are tracked for invalidation.
        final HashMap<String, String> hashMap = new HashMap<>(0);
        final HashMap<String, Set<String>> hashMap2 = new HashMap<>(0);
        // This table list must match the CREATE statements so change tracking covers every table.
        return new i_2(this, hashMap, hashMap2, "videos", "musics",
                "playlists_video", "playlists_music", "playlists_items_video",
                "playlists_items_music");
    }

    @Override
    public VideoDao getDao() {
        VideoDao result;
        if (this.dao != null) {
            return this.dao;
        }
        // Double-checked locking: the second check stops two threads that both saw null from
        // creating two MediaDao instances.
        synchronized (this) {
            if (this.dao == null) {
                // The only VideoDao implementation handed out is MediaDao, created once for each
                // database instance.
                this.dao = new MediaDao(this);
            }
            result = this.dao;
        }
        return result;
    }
}
