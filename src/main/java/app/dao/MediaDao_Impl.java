/*
 * Implements MediaDao over a RoomDatabase with hand-written SQL on the musics, videos and playlist
 * tables. Reads go through list, first and count, which run a bound query and map each row with a
 * Row reader; LiveData reads wrap the same queries in Room's invalidation tracker so they run
 * again after a change to the tables they name. Writes go through write, which wraps each job in
 * one transaction, and exec, which compiles, binds and runs a single statement. For the playing
 * and queue flags, a Clear Callable given this DAO is called first and the chosen rows are flagged
 * after it, inside the same transaction.
 */
package app.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.list.callback.CountListener;

import com.jaldezo.sdplayer.models.ModelMusic;
import com.jaldezo.sdplayer.models.ModelPlaylistItemsMusic;
import com.jaldezo.sdplayer.models.ModelPlaylistItemsVideo;
import com.jaldezo.sdplayer.models.ModelPlaylistMusic;
import com.jaldezo.sdplayer.models.ModelPlaylistVideo;
import com.jaldezo.sdplayer.models.ModelVideo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The MediaDao that NixonDatabase_Impl hands out, written in the shape of Room's generated code:
 * insertion adapters and shared statements used by the Callables, bound queries for the rest.
 */
public final class MediaDao_Impl implements MediaDao {

    /**
     * Table names handed to the invalidation tracker; a LiveData query runs again only when a
     * table in its list changes, so a query that reads another table has to list that one too.
     */
    private static final String MUSICS = "musics";
    private static final String VIDEOS = "videos";

    public final RoomDatabase database;

    /** Inserts a song. */
    public final EntityInsertionAdapter<ModelMusic> musicInsertAdapter;

    /** Inserts a video. */
    public final EntityInsertionAdapter<ModelVideo> videoInsertAdapter;

    /**
     * Each of these four holds one fixed UPDATE that resets a flag on the rows that carry it; a
     * SharedSQLiteStatement keeps one compiled statement and hands it out through acquire and
     * release.
     */
    public final SharedSQLiteStatement clearMusicPlayingStatement;
    public final SharedSQLiteStatement clearMusicQueueStatement;
    public final SharedSQLiteStatement clearVideoPlayingStatement;
    public final SharedSQLiteStatement clearVideoQueueStatement;

    public MediaDao_Impl(RoomDatabase database) {
        this.database = database;
        this.musicInsertAdapter = new EntityInsertionAdapter<ModelMusic>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) binds an id of 0 as NULL, so a model not stored yet does not insert
                // the literal id 0 and the key is left to the table; INSERT OR ABORT makes a
                // constraint conflict end the statement with an exception rather than replace a
                // row.
                return "INSERT OR ABORT INTO `musics` (`id`,`name`,`folderPath`,`folderName`,`path`,`size`,`duration`,`dateAdded`,`dateModified`,`isInQueue`,`isPlaying`,`isFavourite`,`timesPlayed`,`albumArt`,`positionInQueue`,`isNew`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement st, ModelMusic m) {
                // The array order must match the column list above, one value per ?;
                // SimpleSQLiteQuery.bind stores a Boolean as 1 or 0 and null as NULL, and throws
                // IllegalArgumentException for a type it does not handle.
                SimpleSQLiteQuery.bind(st, new Object[]{m.getId(), m.getName(), m.getFolderPath(),
                        m.getFolderName(), m.getPath(), m.getSize(), m.getDuration(), m.getDateAdded(),
                        m.getDateModified(), m.isInQueue(), m.isPlaying(), m.isFavourite(),
                        m.getTimesPlayed(), m.getAlbumArt(), m.getPositionInQueue(), m.isNew()});
            }
        };
        this.videoInsertAdapter = new EntityInsertionAdapter<ModelVideo>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `videos` (`id`,`name`,`folderPath`,`folderName`,`path`,`size`,`duration`,`dateAdded`,`dateModified`,`height`,`width`,`isInQueue`,`positionInQueue`,`isPlaying`,`isNew`,`isFavourite`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement st, ModelVideo v) {
                // withId true puts the id first, matching the id column that leads this insert's
                // column list.
                SimpleSQLiteQuery.bind(st, videoValues(v, true));
            }
        };
        this.clearMusicPlayingStatement = statement("UPDATE musics SET isPlaying = 0 WHERE isPlaying = 1");
        this.clearMusicQueueStatement = statement("UPDATE musics SET isInQueue = 0, positionInQueue = 0 WHERE isInQueue = 1");
        this.clearVideoPlayingStatement = statement("UPDATE videos SET isPlaying = 0 WHERE isPlaying = 1");
        this.clearVideoQueueStatement = statement("UPDATE videos SET isInQueue = 0, positionInQueue = 0 WHERE isInQueue = 1");
    }

    /**
     * Wraps fixed SQL that takes no arguments in a SharedSQLiteStatement tied to this database.
     */
    private SharedSQLiteStatement statement(final String sql) {
        return new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return sql;
            }
        };
    }

    /**
     * Builds the 16 bound values of a video in column order from name through isFavourite, with
     * the id last to fill updateVideo's trailing WHERE id = ?. With withId true the id moves to
     * the front and the trailing one is dropped, matching the insert's column list.
     */
    private static Object[] videoValues(ModelVideo v, boolean withId) {
        Object[] values = {v.getName(), v.getFolderPath(), v.getFolderName(), v.getPath(), v.getSize(),
                v.getDuration(), v.getDateAdded(), v.getDateModified(), v.getHeight(), v.getWidth(),
                v.isInQueue(), v.getPositionInQueue(), v.isPlaying(), v.isNew(), v.isFavourite(), v.getId()};
        if (!withId) {
            return values;
        }
        // Example: values is [name, folderPath, …, isFavourite, id], 16 long; first[0] takes the
        // id and arraycopy copies values[0..14] into first[1..15], so values[15], the trailing id,
        // is left out and the length stays 16.
        Object[] first = new Object[values.length];
        first[0] = v.getId();
        System.arraycopy(values, 0, first, 1, values.length - 1);
        return first;
    }

    // ---- plumbing ----

    private interface Row<T> {
        /**
         * Maps the cursor's current row to one object; list calls it once per row after each
         * moveToNext.
         */
        T read(Cursor c);
    }

    /**
     * Columns are found by name with getColumnIndexOrThrow, so any query read with MUSIC must
     * return every musics column used here, as SELECT * and m.* do; a missing one throws
     * IllegalArgumentException. String and Long fields come back null for SQL NULL, while the int
     * and boolean fields are read without a NULL check.
     */
    private static final Row<ModelMusic> MUSIC = c -> new ModelMusic(
            c.getInt(c.getColumnIndexOrThrow("id")), str(c, "name"), str(c, "folderPath"),
            str(c, "folderName"), str(c, "path"), lng(c, "size"), lng(c, "duration"),
            lng(c, "dateAdded"), lng(c, "dateModified"), bool(c, "isInQueue"), bool(c, "isPlaying"),
            bool(c, "isFavourite"), c.getInt(c.getColumnIndexOrThrow("timesPlayed")), str(c, "albumArt"),
            c.getInt(c.getColumnIndexOrThrow("positionInQueue")), bool(c, "isNew"));

    /**
     * Read by column name like MUSIC, with height and width taken as strings.
     */
    private static final Row<ModelVideo> VIDEO = c -> new ModelVideo(
            c.getInt(c.getColumnIndexOrThrow("id")), str(c, "name"), str(c, "folderPath"),
            str(c, "folderName"), str(c, "path"), lng(c, "size"), lng(c, "duration"),
            lng(c, "dateAdded"), lng(c, "dateModified"), str(c, "height"), str(c, "width"),
            bool(c, "isInQueue"), c.getInt(c.getColumnIndexOrThrow("positionInQueue")),
            bool(c, "isPlaying"), bool(c, "isNew"), bool(c, "isFavourite"));

    /**
     * These two read by position, not name, so every query feeding them must select id first and
     * name second.
     */
    private static final Row<ModelPlaylistMusic> PLAYLIST_MUSIC = c -> new ModelPlaylistMusic(c.getInt(0), c.getString(1));
    private static final Row<ModelPlaylistVideo> PLAYLIST_VIDEO = c -> new ModelPlaylistVideo(c.getInt(0), c.getString(1));

    private static String str(Cursor c, String column) {
        int i = c.getColumnIndexOrThrow(column);
        return c.isNull(i) ? null : c.getString(i);
    }

    private static Long lng(Cursor c, String column) {
        int i = c.getColumnIndexOrThrow(column);
        // The null check keeps an SQL NULL as a null Long instead of the number getLong would
        // return for it.
        return c.isNull(i) ? null : c.getLong(i);
    }

    private static boolean bool(Cursor c, String column) {
        // Any non-zero integer reads as true, which matches the 1 and 0 that
        // SimpleSQLiteQuery.bind stores for booleans.
        return c.getInt(c.getColumnIndexOrThrow(column)) != 0;
    }

    /**
     * Runs the query at once on the calling thread and collects every row; no rows give an empty
     * list, not null. The try-with-resources closes the cursor also when a row reader throws.
     */
    private <T> ArrayList<T> list(Row<T> row, String sql, Object... args) {
        ArrayList<T> result = new ArrayList<>();
        try (Cursor c = database.query(new SimpleSQLiteQuery(sql, args))) {
            while (c.moveToNext()) {
                result.add(row.read(c));
            }
        }
        return result;
    }

    /**
     * The whole result is read before the first row is taken, so the queries using it add LIMIT 1;
     * no row gives null.
     */
    private <T> T first(Row<T> row, String sql, Object... args) {
        List<T> result = list(row, sql, args);
        return result.isEmpty() ? null : result.get(0);
    }

    /**
     * Returns the first column of the first row, or 0 when the query yields no row; it serves the
     * COUNT(*) queries.
     */
    private int count(String sql, Object... args) {
        try (Cursor c = database.query(new SimpleSQLiteQuery(sql, args))) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /**
     * The Callable runs on Room's query executor while the LiveData is observed, and again after a
     * write to any listed table; false means it is not run inside a transaction. Room throws when
     * a name is not a table it tracks.
     */
    private <T> LiveData<T> live(String[] tables, Callable<T> query) {
        return database.getInvalidationTracker().createLiveData(tables, false, query);
    }

    /** Runs each write of a job in one transaction, so observers see it whole. */
    private void write(Runnable job) {
        // An exception in the job rolls back every statement of it and reaches the caller.
        database.runInTransaction(job);
    }

    /**
     * Compiles a new statement on each call, binds the arguments in order and runs it with
     * executeUpdateDelete; the arguments must be of types SimpleSQLiteQuery.bind accepts. Callers
     * run it inside write so the change joins a transaction.
     */
    private void exec(String sql, Object... args) {
        SupportSQLiteStatement st = database.compileStatement(sql);
        SimpleSQLiteQuery.bind(st, args);
        st.executeUpdateDelete();
    }

    // ---- music: playing and queue ----

    @Override
    public void setMusicPlaying(ModelMusic music) {
        // The clear step and the new flag share one transaction, so observers of getCurrentSong
        // are not queried between them; an id that matches no row flags nothing.
        write(() -> {
            new ClearMusicPlayingCallable(this).call();
            exec("UPDATE musics SET isPlaying = 1 WHERE id = ?", music.getId());
        });
    }

    @Override
    public LiveData<ModelMusic> getCurrentSong() {
        // LIMIT 1 picks one row if several carry the flag; the LiveData value is null when none
        // does.
        return live(new String[]{MUSICS}, () -> first(MUSIC, "SELECT * FROM musics WHERE isPlaying = 1 LIMIT 1"));
    }

    @Override
    public LiveData<List<ModelMusic>> getQueue() {
        return live(new String[]{MUSICS}, () -> list(MUSIC, "SELECT * FROM musics WHERE isInQueue = 1 ORDER BY positionInQueue"));
    }

    @Override
    public void setMusicQueue(List<ModelMusic> musics) {
        // Positions follow list indices: for [song id 7, song id 3], id 7 gets positionInQueue 0
        // and id 3 gets 1. An id listed twice keeps the last index it was given, and an empty list
        // leaves only the clear step.
        write(() -> {
            new ClearMusicQueueCallable(this).call();
            for (int i = 0; i < musics.size(); i++) {
                exec("UPDATE musics SET isInQueue = 1, positionInQueue = ? WHERE id = ?", i, musics.get(i).getId());
            }
        });
    }

    @Override
    public void incrementTimesPlayed(String path) {
        // Every row stored under the path is counted; an unknown path changes nothing.
        write(() -> exec("UPDATE musics SET timesPlayed = timesPlayed + 1 WHERE path = ?", path));
    }

    @Override
    public void toggleFavourite(int id) {
        // The CASE turns 0 into 1 and any other value, NULL included, into 0.
        write(() -> exec("UPDATE musics SET isFavourite = CASE isFavourite WHEN 0 THEN 1 ELSE 0 END WHERE id = ?", id));
    }

    // ---- music: writes ----

    /** A song already stored under its path is kept as it is, so a rescan adds nothing. */
    @Override
    public void insertMusic(ModelMusic music) {
        write(() -> {
            // The path check and the insert share one transaction.
            if (count("SELECT COUNT(*) FROM musics WHERE path = ?", music.getPath()) == 0) {
                new InsertMusicCallable(this, music).call();
            }
        });
    }

    @Override
    public void updateMusic(ModelMusic m) {
        // Overwrites every column from the model, the playing and queue fields included, so a
        // model read before a setMusicPlaying or setMusicQueue call writes its older flags back.
        // An id that matches no row updates nothing.
        write(() -> exec("UPDATE musics SET name = ?, folderPath = ?, folderName = ?, path = ?, size = ?, duration = ?, dateAdded = ?, dateModified = ?, isInQueue = ?, isPlaying = ?, isFavourite = ?, timesPlayed = ?, albumArt = ?, positionInQueue = ?, isNew = ? WHERE id = ?",
                m.getName(), m.getFolderPath(), m.getFolderName(), m.getPath(), m.getSize(), m.getDuration(),
                m.getDateAdded(), m.getDateModified(), m.isInQueue(), m.isPlaying(), m.isFavourite(),
                m.getTimesPlayed(), m.getAlbumArt(), m.getPositionInQueue(), m.isNew(), m.getId()));
    }

    /** Drops every song stored under the folder of the given one. */
    @Override
    public void removeMusicFolder(ModelMusic music) {
        // Only musics rows go; their playlists_items_music rows stay, and the INNER JOIN in
        // countForPlaylist and getPlaylistSongs leaves those out.
        write(() -> exec("DELETE FROM musics WHERE folderPath = ?", music.getFolderPath()));
    }

    @Override
    public void deleteMusic(ModelMusic music) {
        write(() -> {
            // Items go in the same transaction as the song, so none is left holding the removed
            // id.
            exec("DELETE FROM playlists_items_music WHERE musicId = ?", music.getId());
            exec("DELETE FROM musics WHERE id = ?", music.getId());
        });
    }

    // ---- music: queries ----

    private LiveData<List<ModelMusic>> musics(String sql, Object... args) {
        // Every music LiveData built here watches only the musics table.
        return live(new String[]{MUSICS}, () -> list(MUSIC, sql, args));
    }

    @Override
    public LiveData<List<ModelMusic>> searchMusic(String query) {
        // The argument is bound as the whole LIKE pattern, so the caller supplies any wildcards:
        // "%love%" matches "Lovely Day", while "love" matches only a name equal to it ignoring
        // ASCII case.
        return musics("SELECT * FROM musics WHERE name LIKE ? ORDER BY name", query);
    }

    @Override
    public LiveData<List<ModelMusic>> getRecentlyAdded() {
        return musics("SELECT * FROM musics ORDER BY dateAdded DESC");
    }

    @Override
    public LiveData<List<ModelMusic>> getNotPlayed() {
        return musics("SELECT * FROM musics WHERE timesPlayed = 0 ORDER BY name");
    }

    @Override
    public LiveData<List<ModelMusic>> getMostPlayedMusics() {
        // SQLite leaves the order of songs with equal counts unspecified.
        return musics("SELECT * FROM musics WHERE timesPlayed > 0 ORDER BY timesPlayed DESC");
    }

    @Override
    public LiveData<List<ModelMusic>> getMusicByFolder(String folderPath) {
        return musics("SELECT * FROM musics WHERE folderPath = ? ORDER BY name", folderPath);
    }

    @Override
    public LiveData<List<ModelMusic>> getAllMusic() {
        return musics("SELECT * FROM musics ORDER BY name");
    }

    @Override
    public LiveData<List<ModelMusic>> getFavouriteMusic() {
        return musics("SELECT * FROM musics WHERE isFavourite = 1 ORDER BY name");
    }

    /** One song per folder, standing for the folder. */
    @Override
    public LiveData<List<ModelMusic>> getMusicFolders() {
        // SQLite takes the bare columns of each group from one of its rows with no fixed rule, so
        // which song stands for a folder is not defined; folders are sorted by that song's
        // folderName.
        return musics("SELECT * FROM musics GROUP BY folderPath ORDER BY folderName");
    }

    @Override
    public List<ModelMusic> getFavouriteMusics() {
        // The same rows as getFavouriteMusic, returned once and synchronously.
        return list(MUSIC, "SELECT * FROM musics WHERE isFavourite = 1 ORDER BY name");
    }

    // ---- video ----

    @Override
    public void setVideoPlaying(ModelVideo video) {
        write(() -> {
            // As in setMusicPlaying, the clear step and the flag share one transaction, so
            // getCurrentVideoLive is not queried between them.
            new ClearVideoPlayingCallable(this).call();
            exec("UPDATE videos SET isPlaying = 1 WHERE id = ?", video.getId());
        });
    }

    @Override
    public LiveData<List<ModelVideo>> getVideoQueue() {
        return live(new String[]{VIDEOS}, () -> list(VIDEO, "SELECT * FROM videos WHERE isInQueue = 1 ORDER BY positionInQueue"));
    }

    @Override
    public LiveData<ModelVideo> getCurrentVideoLive() {
        // Reuses getCurrentVideo as the Callable, so both yield the same row.
        return live(new String[]{VIDEOS}, this::getCurrentVideo);
    }

    @Override
    public ModelVideo getCurrentVideo() {
        return first(VIDEO, "SELECT * FROM videos WHERE isPlaying = 1 LIMIT 1");
    }

    @Override
    public ModelVideo getSelectedVideo() {
        return getCurrentVideo();
    }

    /** A video already stored under its path is kept as it is, so a rescan adds nothing. */
    @Override
    public void insertVideo(ModelVideo video) {
        write(() -> {
            if (count("SELECT COUNT(*) FROM videos WHERE path = ?", video.getPath()) == 0) {
                new InsertVideoCallable(this, video).call();
            }
        });
    }

    @Override
    public void updateVideo(ModelVideo video) {
        // videoValues with withId false ends with the id, which binds to the final WHERE id = ?;
        // the other fifteen values follow the SET order.
        write(() -> exec("UPDATE videos SET name = ?, folderPath = ?, folderName = ?, path = ?, size = ?, duration = ?, dateAdded = ?, dateModified = ?, height = ?, width = ?, isInQueue = ?, positionInQueue = ?, isPlaying = ?, isNew = ?, isFavourite = ? WHERE id = ?",
                videoValues(video, false)));
    }

    /** The given list becomes the video queue, in its order. */
    @Override
    public void setVideoQueue(List<ModelVideo> videos) {
        write(() -> {
            new ClearVideoQueueCallable(this).call();
            for (int i = 0; i < videos.size(); i++) {
                // Same numbering as setMusicQueue: index i becomes positionInQueue i.
                exec("UPDATE videos SET isInQueue = 1, positionInQueue = ? WHERE id = ?", i, videos.get(i).getId());
            }
        });
    }

    /** A video that has been played is no longer new. */
    @Override
    public void addToRecent(ModelVideo video) {
        // Only isNew changes, so countNewInFolder stops counting this video afterwards.
        write(() -> exec("UPDATE videos SET isNew = 0 WHERE id = ?", video.getId()));
    }

    @Override
    public void deleteVideo(ModelVideo video) {
        // Only the id of the model is used.
        deleteVideo(video.getId());
    }

    @Override
    public void deleteVideo(int id) {
        write(() -> {
            // Playlist items go in the same transaction as the video.
            exec("DELETE FROM playlists_items_video WHERE videoId = ?", id);
            exec("DELETE FROM videos WHERE id = ?", id);
        });
    }

    /** Drops every video stored under the folder of the given one. */
    @Override
    public void removeVideoFolder(ModelVideo video) {
        // Playlist items of these videos stay, and getPlaylistVideos's INNER JOIN skips them.
        write(() -> exec("DELETE FROM videos WHERE folderPath = ?", video.getFolderPath()));
    }

    @Override
    public List<ModelVideo> getAllVideos() {
        // Synchronous, unlike the LiveData video queries.
        return list(VIDEO, "SELECT * FROM videos ORDER BY name");
    }

    /** One video per folder, standing for the folder. */
    @Override
    public List<ModelVideo> getVideoFolders() {
        // As with getMusicFolders, the row chosen for each folder is not fixed.
        return list(VIDEO, "SELECT * FROM videos GROUP BY folderPath ORDER BY folderName");
    }

    @Override
    public LiveData<List<ModelVideo>> searchVideos(String query) {
        // Same LIKE rule as searchMusic: the caller provides the wildcards.
        return live(new String[]{VIDEOS}, () -> list(VIDEO, "SELECT * FROM videos WHERE name LIKE ? ORDER BY name", query));
    }

    @Override
    public LiveData<List<ModelVideo>> getVideosByFolder(String folderPath) {
        return live(new String[]{VIDEOS}, () -> list(VIDEO, "SELECT * FROM videos WHERE folderPath = ? ORDER BY name", folderPath));
    }

    /** How many videos of the folder are new. */
    @Override
    public int countNewInFolder(String folderPath) {
        // Counted at call time; addToRecent clears isNew.
        return count("SELECT COUNT(*) FROM videos WHERE folderPath = ? AND isNew = 1", folderPath);
    }

    @Override
    public List<ModelVideo> getFavouriteVideos() {
        return list(VIDEO, "SELECT * FROM videos WHERE isFavourite = 1 ORDER BY name");
    }

    // ---- playlists ----

    @Override
    public void insertPlaylistMusic(ModelPlaylistMusic playlist) {
        // Only the name is written; the playlist's id is ignored and the new row's id comes from
        // the table.
        write(() -> exec("INSERT INTO playlists_music (name) VALUES (?)", playlist.getName()));
    }

    @Override
    public void insertPlaylistVideo(ModelPlaylistVideo playlist) {
        write(() -> exec("INSERT INTO playlists_video (name) VALUES (?)", playlist.getName()));
    }

    /** The items go with their playlist: the tables have no foreign key to do it. */
    @Override
    public void delete(ModelPlaylistMusic playlist) {
        write(() -> {
            // Items first, then the playlist, in one transaction.
            exec("DELETE FROM playlists_items_music WHERE playlistId = ?", playlist.getId());
            exec("DELETE FROM playlists_music WHERE id = ?", playlist.getId());
        });
    }

    @Override
    public void deletePlaylistVideo(ModelPlaylistVideo playlist) {
        write(() -> {
            exec("DELETE FROM playlists_items_video WHERE playlistId = ?", playlist.getId());
            exec("DELETE FROM playlists_video WHERE id = ?", playlist.getId());
        });
    }

    @Override
    public LiveData<List<ModelPlaylistMusic>> getAllPlaylists() {
        // Same query and table watch as getPlaylistMusics, so changes to playlist items do not
        // make it run again.
        return getPlaylistMusics();
    }

    @Override
    public LiveData<List<ModelPlaylistVideo>> getAllVideoPlaylists() {
        // For the add-to-playlist dialog, whose ticks are a snapshot: a rebind on item changes would untick them.
        return videoPlaylists("playlists_video");
    }

    @Override
    public List<ModelPlaylistItemsMusic> getAllPlaylistItems() {
        // Positional columns id, musicId and playlistId go to the constructor in that order.
        return list(c -> new ModelPlaylistItemsMusic(c.getInt(0), c.getInt(1), c.getInt(2)),
                "SELECT id, musicId, playlistId FROM playlists_items_music");
    }

    @Override
    public List<ModelPlaylistItemsVideo> getAllVideoPlaylistItems() {
        return list(c -> new ModelPlaylistItemsVideo(c.getInt(0), c.getInt(1), c.getInt(2)),
                "SELECT id, videoId, playlistId FROM playlists_items_video");
    }

    @Override
    public void insertPlaylistItem(ModelPlaylistItemsMusic item) {
        // There is no duplicate check: adding the same song to a playlist twice stores two rows,
        // and getPlaylistSongs then returns it twice.
        write(() -> exec("INSERT INTO playlists_items_music (musicId, playlistId) VALUES (?, ?)", item.getMusicId(), item.getPlaylistId()));
    }

    @Override
    public void insertPlaylistItem(ModelPlaylistItemsVideo item) {
        write(() -> exec("INSERT INTO playlists_items_video (videoId, playlistId) VALUES (?, ?)", item.getVideoId(), item.getPlaylistId()));
    }

    @Override
    public void deletePlaylistItem(int playlistId, int musicId) {
        // Removes every row of that pair, duplicates included.
        write(() -> exec("DELETE FROM playlists_items_music WHERE playlistId = ? AND musicId = ?", playlistId, musicId));
    }

    @Override
    public void removePlaylistItem(int playlistId, int videoId) {
        write(() -> exec("DELETE FROM playlists_items_video WHERE playlistId = ? AND videoId = ?", playlistId, videoId));
    }

    @Override
    public LiveData<List<ModelPlaylistMusic>> getPlaylistMusics() {
        // Watches only playlists_music and lists playlists in id order.
        return live(new String[]{"playlists_music"}, () -> list(PLAYLIST_MUSIC, "SELECT id, name FROM playlists_music ORDER BY id"));
    }

    @Override
    public LiveData<List<ModelPlaylistVideo>> playlistVideos() {
        // The Playlist page counts each playlist's videos at bind: item changes bind it again.
        return videoPlaylists("playlists_video", "playlists_items_video");
    }

    /** Every video playlist, queried again whenever one of the tables changes. */
    private LiveData<List<ModelPlaylistVideo>> videoPlaylists(String... tables) {
        // Selects id then name, the order PLAYLIST_VIDEO reads them in.
        return live(tables, () -> list(PLAYLIST_VIDEO, "SELECT id, name FROM playlists_video ORDER BY id"));
    }

    /** Hands the number of songs in the playlist to the listener. */
    @Override
    public void countForPlaylist(int playlistId, CountListener listener) {
        // Runs synchronously and calls the listener on the caller's thread before returning; items
        // whose song is gone do not join and are not counted, and a playlist with no items gives
        // 0.
        listener.onCount(count("SELECT COUNT(*) FROM playlists_items_music i INNER JOIN musics m ON m.id = i.musicId WHERE i.playlistId = ?", playlistId));
    }

    @Override
    public List<ModelMusic> getPlaylistSongs(int playlistId) {
        // Songs come in item id order; m.* gives MUSIC every musics column it reads by name.
        return list(MUSIC, "SELECT m.* FROM musics m INNER JOIN playlists_items_music i ON i.musicId = m.id WHERE i.playlistId = ? ORDER BY i.id", playlistId);
    }

    @Override
    public List<ModelVideo> getPlaylistVideos(int playlistId) {
        // Videos come in item id order, and v.* supplies the columns VIDEO reads by name.
        return list(VIDEO, "SELECT v.* FROM videos v INNER JOIN playlists_items_video i ON i.videoId = v.id WHERE i.playlistId = ? ORDER BY i.id", playlistId);
    }

    // ---- folders ----

    @Override
    public void delete_media_folder_from_database(String folderPath) {
        write(() -> {
            // Both tables lose the folder's rows in one transaction; playlist items of those rows
            // stay.
            exec("DELETE FROM videos WHERE folderPath = ?", folderPath);
            exec("DELETE FROM musics WHERE folderPath = ?", folderPath);
        });
    }

    @Override
    public void delete_media_file_from_database(String path) {
        write(() -> {
            // Matches the exact path in both tables; a path found in neither changes nothing.
            exec("DELETE FROM videos WHERE path = ?", path);
            exec("DELETE FROM musics WHERE path = ?", path);
        });
    }
}
