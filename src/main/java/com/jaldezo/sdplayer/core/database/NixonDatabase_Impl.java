/*
 * Concrete Room database behind NixonDatabase, defining six tables at schema version 2.
 * createOpenHelper wraps a RoomOpenHelper delegate in a framework SQLite helper. Room then calls
 * that delegate to create, drop and check the tables and to finish each open. onOpen must store
 * the connection and start the invalidation tracker before user callbacks run.
 * createInvalidationTracker lists the same six tables for change observation, clearAllTables
 * empties them, and getDao lazily creates a single MediaDao_Impl per database object.
 */
package com.jaldezo.sdplayer.core.database;

import android.content.Context;

import app.dao.MediaDao_Impl;
import app.dao.MediaDao;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public final class NixonDatabase_Impl extends NixonDatabase {

    /**
     * Volatile so the unsynchronized first read in getDao sees a fully published MediaDao_Impl.
     */
    public volatile MediaDao dao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The 2 is the schema version RoomOpenHelper compares with the file's stored version to
        // decide between create, migrate and validate. The first string at the end of this call
        // must equal the identity hash written into room_master_table, or opening the database
        // throws.
        final RoomOpenHelper openHelper = new RoomOpenHelper(config,
                new RoomOpenHelper.Delegate(2) {
                    @Override
                    public void createAllTables(SupportSQLiteDatabase db) {
                        // The flag and queue columns are INTEGER NOT NULL, so rows must give them
                        // a value. size, duration and the date columns allow NULL, and height and
                        // width are stored as TEXT, not numbers.
                        db.execSQL("CREATE TABLE IF NOT EXISTS `videos` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `folderPath` TEXT, `folderName` TEXT, `path` TEXT, `size` INTEGER, `duration` INTEGER, `dateAdded` INTEGER, `dateModified` INTEGER, `height` TEXT, `width` TEXT, `isInQueue` INTEGER NOT NULL, `positionInQueue` INTEGER NOT NULL, `isPlaying` INTEGER NOT NULL, `isNew` INTEGER NOT NULL, `isFavourite` INTEGER NOT NULL)");
                        db.execSQL("CREATE TABLE IF NOT EXISTS `musics` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `folderPath` TEXT, `folderName` TEXT, `path` TEXT, `size` INTEGER, `duration` INTEGER, `dateAdded` INTEGER, `dateModified` INTEGER, `isInQueue` INTEGER NOT NULL, `isPlaying` INTEGER NOT NULL, `isFavourite` INTEGER NOT NULL, `timesPlayed` INTEGER NOT NULL, `albumArt` TEXT, `positionInQueue` INTEGER NOT NULL, `isNew` INTEGER NOT NULL)");
                        db.execSQL("CREATE TABLE IF NOT EXISTS `playlists_video` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT)");
                        db.execSQL("CREATE TABLE IF NOT EXISTS `playlists_music` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT)");
                        // The item tables link videos or musics to playlists only by plain integer
                        // ids. SQLite enforces no foreign key here, so deleting a playlist leaves
                        // its item rows unless the DAO removes them.
                        db.execSQL("CREATE TABLE IF NOT EXISTS `playlists_items_video` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `videoId` INTEGER, `playlistId` INTEGER)");
                        db.execSQL("CREATE TABLE IF NOT EXISTS `playlists_items_music` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `musicId` INTEGER, `playlistId` INTEGER)");
                        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                        // The fixed row id 42 holds the identity hash. INSERT OR REPLACE keeps
                        // exactly one such row when the tables are recreated.
                        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5f847f0655db165950012d2d74dfe41f')");
                    }

                    @Override
                    public void dropAllTables(SupportSQLiteDatabase db) {
                        // The drop list must name the same six tables createAllTables makes, or
                        // destructive recreation would leave an old table with a stale layout
                        // behind.
                        db.execSQL("DROP TABLE IF EXISTS `videos`");
                        db.execSQL("DROP TABLE IF EXISTS `musics`");
                        db.execSQL("DROP TABLE IF EXISTS `playlists_video`");
                        db.execSQL("DROP TABLE IF EXISTS `playlists_music`");
                        db.execSQL("DROP TABLE IF EXISTS `playlists_items_video`");
                        db.execSQL("DROP TABLE IF EXISTS `playlists_items_music`");
                        // Each registered callback is only null-checked here. None of them is told
                        // about the drop, which is the same as in onCreate below.
                        List<RoomDatabase.Callback> list = NixonDatabase_Impl.this.mCallbacks;
                        if (list != null) {
                            int size = list.size();
                            for (int i = 0; i < size; i++) {
                                Objects.requireNonNull(NixonDatabase_Impl.this.mCallbacks.get(i));
                            }
                        }
                    }

                    @Override
                    public void onCreate(SupportSQLiteDatabase db) {
                        List<RoomDatabase.Callback> list = NixonDatabase_Impl.this.mCallbacks;
                        if (list != null) {
                            int size = list.size();
                            for (int i = 0; i < size; i++) {
                                Objects.requireNonNull(NixonDatabase_Impl.this.mCallbacks.get(i));
                            }
                        }
                    }

                    @Override
                    public void onOpen(SupportSQLiteDatabase db) {
                        // The connection is stored first, because internalInitInvalidationTracker
                        // and the callbacks that follow all work through this database.
                        NixonDatabase_Impl.this.mDatabase = db;
                        NixonDatabase_Impl.this.internalInitInvalidationTracker(db);
                        List<RoomDatabase.Callback> list = NixonDatabase_Impl.this.mCallbacks;
                        if (list != null) {
                            int size = list.size();
                            for (int i = 0; i < size; i++) {
                                // Unlike onCreate and dropAllTables, this loop really calls each
                                // callback's onOpen, in the order they were registered.
                                NixonDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                            }
                        }
                    }

                    @Override
                    public void onPostMigrate(SupportSQLiteDatabase db) {
                    }

                    @Override
                    public void onPreMigrate(SupportSQLiteDatabase db) {
                        // Runs before migration: drops the FTS sync triggers of db.
                        DBUtil.dropFtsSyncTriggers(db);
                    }

                    @Override
                    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                        // Each expected table is built by hand and compared with what
                        // TableInfo.read finds in the open file. The first table that differs ends
                        // the check with a message that names the table, its model class and both
                        // layouts. Each Column gives name, SQL type, not-null flag, primary-key
                        // position, default value and one more argument. For example, id is
                        // INTEGER, not null, at key position 1, while name is nullable TEXT with
                        // position 0, meaning not part of the key.
                        final HashMap<String, TableInfo.Column> hashMap = new HashMap<>(16);
                        hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                        hashMap.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                        hashMap.put("folderPath", new TableInfo.Column("folderPath", "TEXT", false, 0, null, 1));
                        hashMap.put("folderName", new TableInfo.Column("folderName", "TEXT", false, 0, null, 1));
                        hashMap.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, 1));
                        hashMap.put("size", new TableInfo.Column("size", "INTEGER", false, 0, null, 1));
                        hashMap.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, 1));
                        hashMap.put("dateAdded", new TableInfo.Column("dateAdded", "INTEGER", false, 0, null, 1));
                        hashMap.put("dateModified", new TableInfo.Column("dateModified", "INTEGER", false, 0, null, 1));
                        hashMap.put("height", new TableInfo.Column("height", "TEXT", false, 0, null, 1));
                        hashMap.put("width", new TableInfo.Column("width", "TEXT", false, 0, null, 1));
                        hashMap.put("isInQueue", new TableInfo.Column("isInQueue", "INTEGER", true, 0, null, 1));
                        hashMap.put("positionInQueue", new TableInfo.Column("positionInQueue", "INTEGER", true, 0, null, 1));
                        hashMap.put("isPlaying", new TableInfo.Column("isPlaying", "INTEGER", true, 0, null, 1));
                        hashMap.put("isNew", new TableInfo.Column("isNew", "INTEGER", true, 0, null, 1));
                        hashMap.put("isFavourite", new TableInfo.Column("isFavourite", "INTEGER", true, 0, null, 1));
                        //noinspection unchecked
                        TableInfo videosExpected = new TableInfo("videos", hashMap, new HashSet(0), new HashSet(0));
                        TableInfo videosFound = TableInfo.read(db, "videos");
                        // If the table does not exist, read finds no columns, the comparison fails
                        // and the message shows an empty Found layout.
                        if (!videosExpected.equals(videosFound)) {
                            return new RoomOpenHelper.ValidationResult(false, "videos(com.jaldezo.sdplayer.models.ModelVideo).\n Expected:\n" + videosExpected + "\n Found:\n" + videosFound);
                        }
                        // Same columns as videos except for no height or width, plus timesPlayed
                        // (not null) and albumArt (nullable TEXT). Key order in the map does not
                        // matter for the comparison.
                        final HashMap<String, TableInfo.Column> hashMap2 = new HashMap<>(16);
                        hashMap2.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                        hashMap2.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                        hashMap2.put("folderPath", new TableInfo.Column("folderPath", "TEXT", false, 0, null, 1));
                        hashMap2.put("folderName", new TableInfo.Column("folderName", "TEXT", false, 0, null, 1));
                        hashMap2.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, 1));
                        hashMap2.put("size", new TableInfo.Column("size", "INTEGER", false, 0, null, 1));
                        hashMap2.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, 1));
                        hashMap2.put("dateAdded", new TableInfo.Column("dateAdded", "INTEGER", false, 0, null, 1));
                        hashMap2.put("dateModified", new TableInfo.Column("dateModified", "INTEGER", false, 0, null, 1));
                        hashMap2.put("isInQueue", new TableInfo.Column("isInQueue", "INTEGER", true, 0, null, 1));
                        hashMap2.put("isPlaying", new TableInfo.Column("isPlaying", "INTEGER", true, 0, null, 1));
                        hashMap2.put("isFavourite", new TableInfo.Column("isFavourite", "INTEGER", true, 0, null, 1));
                        hashMap2.put("timesPlayed", new TableInfo.Column("timesPlayed", "INTEGER", true, 0, null, 1));
                        hashMap2.put("albumArt", new TableInfo.Column("albumArt", "TEXT", false, 0, null, 1));
                        hashMap2.put("positionInQueue", new TableInfo.Column("positionInQueue", "INTEGER", true, 0, null, 1));
                        hashMap2.put("isNew", new TableInfo.Column("isNew", "INTEGER", true, 0, null, 1));
                        TableInfo musicsExpected = new TableInfo("musics", hashMap2, new HashSet(0), new HashSet(0));
                        TableInfo musicsFound = TableInfo.read(db, "musics");
                        if (!musicsExpected.equals(musicsFound)) {
                            return new RoomOpenHelper.ValidationResult(false, "musics(com.jaldezo.sdplayer.models.ModelMusic).\n Expected:\n" + musicsExpected + "\n Found:\n" + musicsFound);
                        }
                        // The two playlist tables share one shape: an autoincrement id plus a
                        // nullable name.
                        final HashMap<String, TableInfo.Column> hashMap3 = new HashMap<>(2);
                        hashMap3.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                        hashMap3.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                        TableInfo playlistsVideoExpected = new TableInfo("playlists_video", hashMap3, new HashSet(0), new HashSet(0));
                        TableInfo playlistsVideoFound = TableInfo.read(db, "playlists_video");
                        if (!playlistsVideoExpected.equals(playlistsVideoFound)) {
                            return new RoomOpenHelper.ValidationResult(false, "playlists_video(com.jaldezo.sdplayer.models.ModelPlaylistVideo).\n Expected:\n" + playlistsVideoExpected + "\n Found:\n" + playlistsVideoFound);
                        }
                        final HashMap<String, TableInfo.Column> hashMap4 = new HashMap<>(2);
                        hashMap4.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                        hashMap4.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                        TableInfo playlistsMusicExpected = new TableInfo("playlists_music", hashMap4, new HashSet(0), new HashSet(0));
                        TableInfo playlistsMusicFound = TableInfo.read(db, "playlists_music");
                        if (!playlistsMusicExpected.equals(playlistsMusicFound)) {
                            return new RoomOpenHelper.ValidationResult(false, "playlists_music(com.jaldezo.sdplayer.models.ModelPlaylistMusic).\n Expected:\n" + playlistsMusicExpected + "\n Found:\n" + playlistsMusicFound);
                        }
                        // Both id columns are nullable INTEGER here, matching the CREATE
                        // statements. If NOT NULL is added to one side only, the two no longer
                        // agree and validation fails.
                        final HashMap<String, TableInfo.Column> hashMap5 = new HashMap<>(3);
                        hashMap5.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                        hashMap5.put("videoId", new TableInfo.Column("videoId", "INTEGER", false, 0, null, 1));
                        hashMap5.put("playlistId", new TableInfo.Column("playlistId", "INTEGER", false, 0, null, 1));
                        TableInfo playlistItemsVideoExpected = new TableInfo("playlists_items_video", hashMap5, new HashSet(0), new HashSet(0));
                        TableInfo playlistItemsVideoFound = TableInfo.read(db, "playlists_items_video");
                        if (!playlistItemsVideoExpected.equals(playlistItemsVideoFound)) {
                            return new RoomOpenHelper.ValidationResult(false, "playlists_items_video(com.jaldezo.sdplayer.models.ModelPlaylistItemsVideo).\n Expected:\n" + playlistItemsVideoExpected + "\n Found:\n" + playlistItemsVideoFound);
                        }
                        final HashMap<String, TableInfo.Column> hashMap6 = new HashMap<>(3);
                        hashMap6.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                        hashMap6.put("musicId", new TableInfo.Column("musicId", "INTEGER", false, 0, null, 1));
                        hashMap6.put("playlistId", new TableInfo.Column("playlistId", "INTEGER", false, 0, null, 1));
                        TableInfo playlistItemsMusicExpected = new TableInfo("playlists_items_music", hashMap6, new HashSet(0), new HashSet(0));
                        TableInfo playlistItemsMusicFound = TableInfo.read(db, "playlists_items_music");
                        if (!playlistItemsMusicExpected.equals(playlistItemsMusicFound)) {
                            return new RoomOpenHelper.ValidationResult(false, "playlists_items_music(com.jaldezo.sdplayer.models.ModelPlaylistItemsMusic).\n Expected:\n" + playlistItemsMusicExpected + "\n Found:\n" + playlistItemsMusicFound);
                        }
                        // Reached only when all six tables matched, so the open goes on without
                        // error.
                        return new RoomOpenHelper.ValidationResult(true, null);
                    }
                }, "5f847f0655db165950012d2d74dfe41f", "0c553c2bc2dfcc50020415a51cc849ca");
        // The name comes straight from the configuration. RoomDatabase.Builder fills it from the
        // name given to databaseBuilder, so this helper opens that file.
        Context context = config.context;
        String name = config.name;
        if (context != null) {
            // The configured open helper factory must be the framework one.
            FrameworkSQLiteOpenHelperFactory factory = (FrameworkSQLiteOpenHelperFactory) config.sqliteOpenHelperFactory;
            return factory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(openHelper).build());
        }
        // A null context ends the open here, before any helper or file is created.
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because the schema has no FTS shadow tables and no views. Only the
        // six real tables are watched, so queries observing other names would never be told of
        // changes.
        final HashMap<String, String> hashMap = new HashMap<>(0);
        final HashMap<String, Set<String>> hashMap2 = new HashMap<>(0);
        return new InvalidationTracker(this, hashMap, hashMap2, "videos", "musics",
                "playlists_video", "playlists_music", "playlists_items_video",
                "playlists_items_music");
    }

    /**
     * Deletes rows table by table on the writable connection without wrapping the statements in
     * one transaction. If a DELETE throws, the tables cleared before it stay empty. DELETE also
     * leaves the AUTOINCREMENT counters in sqlite_sequence in place, so new ids keep counting up
     * from the old highest id.
     */
    @Override
    public void clearAllTables() {
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        for (String table : new String[]{"videos", "musics", "playlists_video", "playlists_music",
                "playlists_items_video", "playlists_items_music"}) {
            // Table names come only from the fixed array above, so the string join never includes
            // outside input.
            db.execSQL("DELETE FROM `" + table + "`");
        }
    }

    @Override
    public MediaDao getDao() {
        MediaDao result;
        // Fast path: once the field is set, callers skip the lock entirely.
        if (this.dao != null) {
            return this.dao;
        }
        // Double-checked locking: the second check stops two threads that both saw null from
        // creating two MediaDao_Impl instances.
        synchronized (this) {
            if (this.dao == null) {
                // The only MediaDao implementation handed out is MediaDao_Impl, created once for each
                // database instance.
                this.dao = new MediaDao_Impl(this);
            }
            // Read inside the lock, so a caller that waited while another thread created the DAO
            // gets that same instance.
            result = this.dao;
        }
        return result;
    }
}
