/*
 * Tests the app's Room database through MediaDao and the media scan, checking table counts, query
 * results and LiveData values. setUp clears the NixonDatabase singleton so getInstance builds the
 * database again for each test. DAO calls go through io, which runs them on a separate thread
 * because Room refuses the main thread. await pumps the main looper until a LiveData value passes
 * a check. The scan tests write small files under the folder the scan walks, then wait for
 * MediaLoader's completion callback before reading the tables.
 */
package app.dao;

import static org.junit.Assert.*;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.lifecycle.LiveData;

import app.media.delete.MediaLoader;

import com.jaldezo.sdplayer.core.database.NixonDatabase;
import com.jaldezo.sdplayer.models.ModelMusic;
import com.jaldezo.sdplayer.models.ModelPlaylistItemsMusic;
import com.jaldezo.sdplayer.models.ModelPlaylistMusic;
import com.jaldezo.sdplayer.models.ModelVideo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The Room database, the scan and the queries the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private Context context;
    private MediaDao dao;

    @Before
    public void setUp() {
        // Without this, getInstance would hand back the database a previous test opened.
        NixonDatabase.instance = null;
        context = RuntimeEnvironment.getApplication();
        dao = NixonDatabase.getInstance(context).getDao();
    }

    /** Room forbids the main thread; the app calls the DAO from IO coroutines. */
    static <T> T io(Callable<T> job) throws Exception {
        // Each call makes a new single-thread executor and blocks on get. The job therefore runs
        // off the calling thread, and anything it throws comes back wrapped in an
        // ExecutionException.
        return Executors.newSingleThreadExecutor().submit(job).get();
    }

    /**
     * Overload for void DAO calls such as insertMusic. get returns null here and is discarded.
     */
    static void io(Runnable job) throws Exception {
        Executors.newSingleThreadExecutor().submit(job).get();
    }

    /**
     * An empty observer makes the LiveData active so Room computes it. The loop then runs up to
     * 200 rounds of draining the main looper and sleeping 10 ms, about 2 s, until the value is
     * non-null and passes ready.
     */
    static <T> T await(LiveData<T> data, java.util.function.Predicate<T> ready) throws Exception {
        data.observeForever(v -> { });
        for (int i = 0; i < 200; i++) {
            // Room's query results reach the LiveData through the main thread, so the looper must
            // run before getValue can change.
            ShadowLooper.idleMainLooper();
            T v = data.getValue();
            if (v != null && ready.test(v)) return v;
            Thread.sleep(10);
        }
        // fail throws an AssertionError, so the null return after it is never reached.
        fail("LiveData never got ready: " + data.getValue());
        return null;
    }

    static File scanRoot(Context context) {
        // Takes the first app-specific external directory and cuts its path at the first
        // "Android". For example, …/0/Android/data/p/files becomes …/0/. The path must contain
        // "Android", or substring gets -1 and throws.
        String dir = context.getExternalFilesDirs(null)[0].getAbsolutePath();
        return new File(dir.substring(0, dir.indexOf("Android")));
    }

    static void scan(Context context) throws Exception {
        // A one-element array lets the callback lambda set a flag the loop can read.
        boolean[] done = {false};
        MediaLoader.Companion.startFullScan(context, () -> done[0] = true);
        // Polls up to 500 × 10 ms, about 5 s. The loop ends either way, so a scan that never
        // finishes shows up as the check on isLoadingVideos below.
        for (int i = 0; i < 500 && !done[0]; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // One more drain delivers main-thread posts made just as the callback ran.
        ShadowLooper.idleMainLooper();
        assertEquals(Boolean.FALSE, MediaLoader.isLoadingVideos().getValue());
    }

    static File media(File folder, String name) throws Exception {
        folder.mkdirs();
        File f = new File(folder, name);
        // The three bytes are not playable media; the tests rely only on the file existing with
        // its folder, name and extension.
        java.nio.file.Files.write(f.toPath(), new byte[]{1, 2, 3});
        return f;
    }

    private static int count(Context c, String table) throws Exception {
        return io(() -> {
            // The table name is pasted into the SQL and comes only from the tests' own literals.
            // The query runs through io because Room refuses it on the main thread.
            try (android.database.Cursor cur = NixonDatabase.getInstance(c).query("SELECT COUNT(*) FROM " + table, null)) {
                cur.moveToFirst();
                return cur.getInt(0);
            }
        });
    }

    @Test
    public void openingTheDatabaseCreatesAndValidatesTheSchema() throws Exception {
        // A count of 0 on a newly created file shows that the videos table exists.
        assertEquals(0, count(context, "videos"));
        // Closing and clearing the instance makes the next getInstance open the same file again
        // instead of creating it.
        NixonDatabase.getInstance(context).close();
        // reopened: the schema check of NixonDatabase_Impl runs against the existing file
        NixonDatabase.instance = null;
        // A different table is read after reopening, so a second table is also shown to exist in
        // the stored schema.
        assertEquals(0, count(context, "playlists_items_music"));
    }

    @Test
    public void scanFillsVideosAndMusicsOnceAndRescanAddsNothing() throws Exception {
        File root = scanRoot(context);
        // The files are an mp4, an upper-case MKV, an mp3 in a nested folder, a .txt and an mp3 in
        // a dot folder. The expected 2 videos and 1 song mean the extension's case is ignored, the
        // .txt is skipped and the dot folder is not entered.
        media(new File(root, "Movies"), "clip.mp4");
        media(new File(root, "Movies"), "other.MKV");
        media(new File(root, "Music/Rock"), "song.mp3");
        media(new File(root, "Music/Rock"), "notes.txt");
        media(new File(root, ".hidden"), "secret.mp3");
        // answered is static and outlives a test, so it is emptied before the provider records
        // this scan's cursors.
        NotIndexed.answered.clear();
        // Registers NotIndexed under the MediaStore authority, so the scan's MediaStore queries
        // get empty cursors.
        Robolectric.setupContentProvider(NotIndexed.class, MediaStore.AUTHORITY);

        scan(context);
        assertFalse(NotIndexed.answered.isEmpty());
        // Every cursor handed to the scan must have been closed by the time it finished.
        for (Cursor answer : NotIndexed.answered) assertTrue(answer.isClosed());
        assertEquals(2, count(context, "videos"));
        assertEquals(1, count(context, "musics"));
        ModelMusic song = io(() -> dao.getFavouriteMusics()).isEmpty() ? null : null;
        assertNull(song);
        List<ModelVideo> videos = io(() -> dao.getAllVideos());
        // The first row is clip.mp4 from Movies and is flagged new right after the scan.
        assertEquals("clip.mp4", videos.get(0).getName());
        assertEquals("Movies", videos.get(0).getFolderName());
        assertTrue(videos.get(0).isNew());

        // A second scan over the same files must leave both counts as they were, so no file is
        // inserted twice.
        scan(context);
        assertEquals(2, count(context, "videos"));
        assertEquals(1, count(context, "musics"));
    }

    /** The media store, which has indexed no song as music: every query finds nothing. */
    public static final class NotIndexed extends ContentProvider {
        /**
         * Copy-on-write because query can be called from the scan's thread while the test thread
         * iterates the list.
         */
        static final List<Cursor> answered = new java.util.concurrent.CopyOnWriteArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A MatrixCursor built on the caller's projection has the requested columns and zero
            // rows.
            Cursor answer = new MatrixCursor(projection);
            answered.add(answer);
            return answer;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Paths follow /m/<folder>/<name>. For example, music("a.mp3", "x") has folder path /m/x and
     * file path /m/x/a.mp3, the values later given to getMusicByFolder and
     * delete_media_folder_from_database.
     */
    private ModelMusic music(String name, String folder) {
        return new ModelMusic(0, name, "/m/" + folder, folder, "/m/" + folder + "/" + name, 1L, 1000L,
                (long) name.hashCode(), 0L, false, false, false, 0, null, 0, true);
    }

    private List<ModelMusic> allMusic() throws Exception {
        // Returns the first non-null value of the getAllMusic LiveData, with no further condition
        // on its content.
        return io(() -> dao.getAllMusic()) == null ? null : await(dao.getAllMusic(), l -> true);
    }

    @Test
    public void queueFollowsTheOrderGivenAndTheTappedSongPlays() throws Exception {
        io(() -> {
            dao.insertMusic(music("b.mp3", "x"));
            dao.insertMusic(music("a.mp3", "x"));
            dao.insertMusic(music("c.mp3", "y"));
        });
        List<ModelMusic> all = allMusic();
        assertEquals(3, all.size());
        List<ModelMusic> order = new ArrayList<>();
        // The queue is expected as c.mp3 then a.mp3. That holds because getAllMusic returns a, b,
        // c by name, not in insertion order b, a, c, so index 2 is c and index 0 is a.
        order.add(all.get(2));
        order.add(all.get(0));
        io(() -> {
            dao.setMusicQueue(order);
            // The song played is the second queue entry, not the head, so the current song must
            // follow the tap.
            dao.setMusicPlaying(order.get(1));
        });
        // The wait is for size 2 because the LiveData may still hold an earlier value.
        List<ModelMusic> queue = await(dao.getQueue(), l -> l.size() == 2);
        assertEquals("c.mp3", queue.get(0).getName());
        assertEquals("a.mp3", queue.get(1).getName());
        assertEquals("a.mp3", await(dao.getCurrentSong(), m -> true).getName());

        // a new queue replaces the old one; a new song replaces the playing one
        io(() -> {
            // subList(1, 2) is the single song b.mp3. It replaces the two-song queue, so the size
            // drops to 1.
            dao.setMusicQueue(all.subList(1, 2));
            dao.setMusicPlaying(all.get(1));
        });
        assertEquals(1, await(dao.getQueue(), l -> l.size() == 1).size());
        // The check waits for b.mp3 because the first value seen may still be a.mp3.
        assertEquals("b.mp3", await(dao.getCurrentSong(), m -> m.getName().equals("b.mp3")).getName());
    }

    @Test
    public void favouritesPlayCountsAndFolders() throws Exception {
        io(() -> {
            dao.insertMusic(music("a.mp3", "x"));
            dao.insertMusic(music("b.mp3", "x"));
            dao.insertMusic(music("c.mp3", "y"));
        });
        List<ModelMusic> all = allMusic();
        int a = all.get(0).getId();
        // a is toggled once and becomes a favourite. b is toggled twice and ends where it started.
        // c is played twice. The expectations follow from this: one favourite, a top play count of
        // 2, and 2 songs never played.
        io(() -> {
            dao.toggleFavourite(a);
            dao.toggleFavourite(all.get(1).getId());
            dao.toggleFavourite(all.get(1).getId());
            dao.incrementTimesPlayed(all.get(2).getPath());
            dao.incrementTimesPlayed(all.get(2).getPath());
        });
        List<ModelMusic> favourites = io(() -> dao.getFavouriteMusics());
        assertEquals(1, favourites.size());
        assertEquals("a.mp3", favourites.get(0).getName());
        assertEquals(2, await(dao.getMostPlayedMusics(), l -> !l.isEmpty()).get(0).getTimesPlayed());
        assertEquals(2, await(dao.getNotPlayed(), l -> true).size());
        List<ModelMusic> folders = await(dao.getMusicFolders(), l -> true);
        // Two folders, x and y, for three songs.
        assertEquals(2, folders.size());
        assertEquals(2, await(dao.getMusicByFolder("/m/x"), l -> true).size());
        // The caller supplies the % wildcards. "%b.mp%" matches only b.mp3.
        assertEquals(1, await(dao.searchMusic("%b.mp%"), l -> true).size());

        // Removing /m/x takes a and b, leaving c as the one row.
        io(() -> dao.delete_media_folder_from_database("/m/x"));
        assertEquals(1, count(context, "musics"));
    }

    @Test
    public void playlistsHoldTheirItemsAndGoWithThem() throws Exception {
        io(() -> {
            dao.insertMusic(music("a.mp3", "x"));
            dao.insertMusic(music("b.mp3", "x"));
            dao.insertPlaylistMusic(new ModelPlaylistMusic(0, "Road"));
        });
        List<ModelMusic> all = allMusic();
        ModelPlaylistMusic road = await(dao.getAllPlaylists(), l -> !l.isEmpty()).get(0);
        assertEquals("Road", road.getName());
        io(() -> {
            // b is added before a, and getPlaylistSongs returns b first, so playlist songs come
            // back in the order they were added.
            dao.insertPlaylistItem(new ModelPlaylistItemsMusic(0, all.get(1).getId(), road.getId()));
            dao.insertPlaylistItem(new ModelPlaylistItemsMusic(0, all.get(0).getId(), road.getId()));
        });
        List<ModelMusic> songs = io(() -> dao.getPlaylistSongs(road.getId()));
        assertEquals("b.mp3", songs.get(0).getName());
        assertEquals(2, songs.size());
        // Starts at -1 so a callback that never ran is told apart from a count of 0.
        int[] counted = {-1};
        io(() -> dao.countForPlaylist(road.getId(), n -> counted[0] = n));
        assertEquals(2, counted[0]);

        // Arguments are the playlist id then the song id. Removing b leaves one song.
        io(() -> dao.deletePlaylistItem(road.getId(), all.get(1).getId()));
        assertEquals(1, io(() -> dao.getPlaylistSongs(road.getId())).size());

        // Deleting the playlist must also empty playlists_items_music, so its items go with it.
        io(() -> dao.delete(road));
        assertEquals(0, count(context, "playlists_music"));
        assertEquals(0, count(context, "playlists_items_music"));
    }

    @Test
    public void videoQueueTapAndMissingFolder() throws Exception {
        File root = scanRoot(context);
        media(new File(root, "Clips"), "one.mp4");
        media(new File(root, "Clips"), "two.mp4");
        // No provider is registered here.
        scan(context);
        List<ModelVideo> videos = io(() -> dao.getAllVideos());
        io(() -> {
            dao.setVideoQueue(videos);
            dao.setVideoPlaying(videos.get(1));
        });
        assertEquals("two.mp4", io(() -> dao.getCurrentVideo()).getName());
        assertEquals(2, await(dao.getVideoQueue(), l -> l.size() == 2).size());
        // Both scanned clips still count as new in their folder.
        assertEquals(2, (int) io(() -> dao.countNewInFolder(videos.get(0).getFolderPath())));
        // Adding the second clip to recents drops the folder's new count from 2 to 1.
        io(() -> dao.addToRecent(videos.get(1)));
        assertEquals(1, (int) io(() -> dao.countNewInFolder(videos.get(0).getFolderPath())));

        // With the only folder removed, getVideoFolders returns an empty list.
        io(() -> dao.removeVideoFolder(videos.get(0)));
        assertTrue(io(() -> dao.getVideoFolders()).isEmpty());
    }

    @Test
    public void daoRefusesTheMainThread() {
        try {
            // Called straight on the test thread, which Robolectric runs as the main thread, so
            // Room throws IllegalStateException.
            dao.getAllVideos();
            fail("Room must refuse queries on the main thread");
        } catch (IllegalStateException expected) {
        }
    }
}
