/*
 * Robolectric tests of creating and deleting playlists, of deleting songs, videos and folders, and
 * of some list and dialog behaviour. Listeners are pressed through real AlertDialog buttons or
 * called directly. Results are read back from table row counts, from the files left on disk, and
 * from toasts and broadcasts. A nested content provider serves the external storage documents
 * authority by mapping document ids onto files under its own root, so tests can grant two
 * overlapping trees and check that a deletion removes only the matching file. Other tests keep
 * every IO thread busy and collect uncaught exceptions, to check that screens closed before their
 * queries run do not crash.
 */
package com.jaldezo.sdplayer.main;

import static com.jaldezo.sdplayer.AppHarness.*;
import static org.junit.Assert.*;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.BannerLoadListener;
import app.dao.MediaDao;
import app.list.callback.ContextListener;
import app.list.callback.SelectionListener;
import app.media.delete.AppPrefs;
import app.media.delete.DeleteFolderListener;
import app.media.delete.CreatePlaylistMusicListener;
import app.media.delete.DeleteMusicsListener;
import app.media.delete.DeleteVideosListener;
import app.media.delete.PlaylistDeleteListener;
import app.music.adapter.FolderAdapter;
import app.music.adapter.PlaylistMusicAdapter;
import app.music.fragments.MostPlayedFragment;
import app.music.fragments.NotPlayedFragment;
import app.music.fragments.RecentlyAddedFragment;
import app.playlists.dialog.PlaylistsDialog;

import com.google.android.gms.ads.AdView;

import com.jaldezo.sdplayer.R;
import com.jaldezo.sdplayer.core.database.NixonDatabase;
import com.jaldezo.sdplayer.models.ModelMusic;
import com.jaldezo.sdplayer.models.ModelPlaylistItemsMusic;
import com.jaldezo.sdplayer.models.ModelPlaylistMusic;
import com.jaldezo.sdplayer.models.ModelVideo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Playlists made and deleted through their dialogs' buttons, and folders deleted from disk and database. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistAndFolderTest {
    /**
     * Plain activity that hosts the dialogs and lists; setUp builds a new one for each test.
     */
    private AppCompatActivity activity;
    private MediaDao dao;

    @Before
    public void setUp() {
        // Clears static instances from earlier tests; storage access is granted before the
        // activity is built.
        NixonDatabase.instance = null;
        AppPrefs.prefs = null;
        grantStorage();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        dao = NixonDatabase.getInstance(app()).getDao();
    }

    /**
     * Builds a song row from a file with its name, absolute path and parent folder; no id is set,
     * so tests that need one set it themselves.
     */
    private static ModelMusic music(File f) {
        ModelMusic m = new ModelMusic();
        m.setName(f.getName());
        m.setPath(f.getAbsolutePath());
        m.setFolderPath(f.getParent());
        return m;
    }

    /**
     * Builds a video row with id 0 from the file's name, parent path, parent folder name and
     * absolute path; the other arguments are fixed values.
     */
    private static ModelVideo video(File f) {
        return new ModelVideo(0, f.getName(), f.getParent(), f.getParentFile().getName(), f.getAbsolutePath(),
                4L, 0L, 0L, 0L, null, null, false, 0, false, false, false);
    }

    /**
     * The listener gets the EditText, not a string, so the name it uses is whatever the field
     * holds when it is clicked.
     */
    private DialogInterface.OnClickListener createWith(String name) {
        EditText input = new EditText(activity);
        input.setText(name);
        return new CreatePlaylistMusicListener(activity, input);
    }

    @Test
    public void createdPlaylistIsAddedAndDeletingItRemovesItsItems() throws Exception {
        // Called directly with a null dialog, so the listener must do its work without touching
        // the dialog it was clicked in.
        createWith("Road trip").onClick(null, DialogInterface.BUTTON_POSITIVE);
        until(() -> { try { return rows("playlists_music") == 1; } catch (Exception e) { return false; } }, "playlist row");
        // The playlist's id is read back with a raw query, then one item row for that playlist is
        // added, giving one playlist with one item to delete.
        ModelPlaylistMusic playlist = io(() -> {
            dao.insertMusic(music(media("Music", "a.mp3")));
            List<ModelPlaylistMusic> all = new ArrayList<>();
            try (android.database.Cursor c = NixonDatabase.getInstance(app()).query("SELECT id, name FROM playlists_music", null)) {
                while (c.moveToNext()) all.add(new ModelPlaylistMusic(c.getInt(0), c.getString(1)));
            }
            dao.insertPlaylistItem(new ModelPlaylistItemsMusic(0, 1, all.get(0).getId()));
            return all.get(0);
        });
        assertEquals("Road trip", playlist.getName());
        assertEquals(1, rows("playlists_items_music"));

        // Deletion runs through the dialog's own positive button, the same path a user's tap
        // takes.
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage("Delete?")
                .setPositiveButton("Delete", new PlaylistDeleteListener(activity, "Delete?", playlist)).create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both the playlist row and its item rows must go; the songs table keeps its row, since
        // deleting a playlist leaves its songs in place.
        until(() -> { try { return rows("playlists_music") == 0 && rows("playlists_items_music") == 0; } catch (Exception e) { return false; } }, "playlist gone");
        until(() -> activity.getString(R.string.playlist_deleted).equals(ShadowToast.getTextOfLatestToast()), "deleted toast");
        assertEquals(1, rows("musics"));
    }

    @Test
    public void blankPlaylistNameAddsNothing() throws Exception {
        // An empty name must create no row; the wait gives any background insert time to land
        // before the count is taken.
        createWith("").onClick(null, DialogInterface.BUTTON_POSITIVE);
        idle(200);
        assertEquals(0, rows("playlists_music"));
    }

    /** Counts the deletion callbacks the screens use to refresh. */
    private static final class Outcome implements ContextListener {
        /**
         * Success messages in arrival order; failures and progress are dropped, so a failed
         * deletion leaves this empty and the wait for a callback never succeeds.
         */
        final List<String> done = new ArrayList<>();

        @Override public void onSuccess(Context c, String s) { done.add(s); }
        @Override public void onFailure(Context c, String path) { }
        @Override public void onProgress(Context context, int pos, int r) { }
    }

    /**
     * The last argument tells the listener whether the path is a folder or a single file.
     */
    private void confirm(String path, Outcome outcome, boolean folder) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage("Delete?")
                .setPositiveButton("Delete", new DeleteFolderListener(activity, new android.text.SpannableString("Delete?"), path, outcome, folder)).create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void deletingAFolderRemovesItFromDiskAndBothTables() throws Exception {
        File song = media("Old", "one.mp3");
        File clip = media("Old", "two.mp4");
        File kept = media("Music", "keep.mp3");
        io(() -> { dao.insertMusic(music(song)); dao.insertMusic(music(kept)); dao.insertVideo(video(clip)); return null; });
        Outcome outcome = new Outcome();

        // Deleting the folder Old, which holds one song and one video, must remove the directory
        // and both of its rows, and nothing under Music.
        confirm(song.getParent(), outcome, true);
        until(() -> !outcome.done.isEmpty(), "deletion callback");

        assertFalse(song.getParentFile().exists());
        assertTrue(kept.exists());
        assertEquals(1, rows("musics"));
        assertEquals(0, rows("videos"));
        assertEquals("Operation successful", outcome.done.get(0));
        // A broadcast with action "21" must have been sent while the folder was deleted.
        assertTrue(Shadows.shadowOf(app()).getBroadcastIntents().stream().anyMatch(i -> "21".equals(i.getAction())));
    }

    @Test
    public void deletingOneFileRemovesOnlyItsRow() throws Exception {
        File first = media("Old", "one.mp3");
        File second = media("Old", "two.mp3");
        io(() -> { dao.insertMusic(music(first)); dao.insertMusic(music(second)); return null; });
        Outcome outcome = new Outcome();

        // With the folder flag off, the path names one file: only that file and its row go, and
        // its sibling in the same folder stays.
        confirm(first.getAbsolutePath(), outcome, false);
        until(() -> !outcome.done.isEmpty(), "deletion callback");

        assertFalse(first.exists());
        assertTrue(second.exists());
        assertEquals(1, rows("musics"));
    }

    @Test
    public void playlistsDialogOfASongComesBackWhenTheScreenIsRecreated() throws Exception {
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // The dialog is given the song; after recreate, the one the fragment manager restores by
        // tag must still show the song's name in its title.
        new PlaylistsDialog(1, music(media("Music", "a.mp3"))).show(screen.get().getSupportFragmentManager(), "playlists");
        idle(100);

        screen.recreate();
        idle(100);
        PlaylistsDialog again = (PlaylistsDialog) screen.get().getSupportFragmentManager().findFragmentByTag("playlists");
        assertEquals("Playlists\na.mp3", ((TextView) again.requireView().findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void playlistsDialogClosedBeforeItsQueriesRunDoesNotCrash() throws Exception {
        PlaylistsDialog dialog = new PlaylistsDialog(1, music(media("Music", "a.mp3")));
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions thrown on background threads reach the default handler, so this collects them
        // instead of letting them end the run; the earlier handler comes back in the finally
        // block.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // While the latch is held the dialog's queries wait, so they run only after dismiss,
            // against a dialog that is already gone.
            CountDownLatch free = holdIo();
            try {
                dialog.show(activity.getSupportFragmentManager(), "");
                idle(100);
                dialog.dismiss();
                idle(100);
            } finally {
                // Releasing in finally frees the held threads even if show or dismiss throws, so
                // later work is not left blocked.
                free.countDown();
            }
            idle(300);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // Comparing against the printed list puts any caught exceptions into the failure message.
        assertEquals("[]", crashes.toString());
    }

    @Test
    public void folderListBannerStaysAttachedWhenItsAdLoadsAgain() {
        FrameLayout container = new FrameLayout(activity);
        AdView banner = new AdView(activity);
        BannerLoadListener holder = new BannerLoadListener(container, banner);
        // Two load reports for the same banner must leave exactly one child in the container, with
        // the container visible.
        holder.onAdLoaded();
        holder.onAdLoaded();   // a banner reports each refresh as loaded again
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
    }

    /** The system's external storage documents, as a granted tree serves them, kept in a folder of their own. */
    public static final class Trees extends ContentProvider {
        /**
         * Registered under the external storage documents authority, so tree and document URIs
         * built for it resolve to this provider.
         */
        static final String AUTHORITY = "com.android.externalstorage.documents";
        /**
         * Directory the trees' files live in; grantTrees sets it, and file() needs it set before
         * any query or delete.
         */
        static File root;

        /**
         * Maps a document id onto a file by dropping everything up to the first colon:
         * "primary:Movies/clip.mp4" becomes root/Movies/clip.mp4, and "primary:" is the root
         * itself.
         */
        static File file(String id) {
            return new File(root, id.substring(id.indexOf(':') + 1));
        }

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Tree and document URIs both carry a document id; a URI whose last segment is
            // children asks for the listing under that id instead of the document itself.
            String id = DocumentsContract.getDocumentId(uri);
            MatrixCursor rows = new MatrixCursor(projection);
            boolean children = "children".equals(uri.getLastPathSegment());
            // The document itself gets a row only when its file exists, so looking up a deleted
            // file returns an empty cursor.
            if (!children && file(id).exists()) row(rows, projection, id);
            String[] names = children ? file(id).list() : null;
            // Child ids join with a slash except after an id ending in a colon: "primary:" plus
            // Movies gives "primary:Movies", while "primary:Backup" plus Movies gives
            // "primary:Backup/Movies". A missing file or plain file lists no children.
            for (String name : names == null ? new String[0] : names) row(rows, projection, id + (id.endsWith(":") ? "" : "/") + name);
            return rows;
        }

        /**
         * Fills only the id, display name and MIME type columns among those requested; any other
         * requested column stays null. Directories report the directory MIME type and everything
         * else a generic binary type.
         */
        private static void row(MatrixCursor rows, String[] projection, String id) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                if (projection[i].equals(DocumentsContract.Document.COLUMN_DOCUMENT_ID)) row[i] = id;
                if (projection[i].equals(DocumentsContract.Document.COLUMN_DISPLAY_NAME)) row[i] = file(id).getName();
                if (projection[i].equals(DocumentsContract.Document.COLUMN_MIME_TYPE))
                    row[i] = file(id).isDirectory() ? DocumentsContract.Document.MIME_TYPE_DIR : "application/octet-stream";
            }
            rows.addRow(row);
        }

        /**
         * DocumentsContract.deleteDocument reaches a provider through call with this method name
         * and the document URI under the uri extra. deleteQuietly removes a file or a whole
         * directory and raises no error if it is missing; every call returns an empty bundle.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            if ("android:deleteDocument".equals(method)) {
                Uri uri = extras.getParcelable("uri");
                org.apache.commons.io.FileUtils.deleteQuietly(file(DocumentsContract.getDocumentId(uri)));
            }
            return new Bundle();
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Creates a four-byte file under the trees' root, making its parent folders first; the app's
     * models name the matching path under external storage instead.
     */
    private static File onCard(String path) throws Exception {
        File f = new File(Trees.root, path);
        f.getParentFile().mkdirs();
        java.nio.file.Files.write(f.toPath(), new byte[]{0, 1, 2, 3});
        return f;
    }

    /**
     * Shows a confirmation dialog around the given delete listener and presses its positive
     * button.
     */
    private void press(DialogInterface.OnClickListener delete) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage("Delete?").setPositiveButton("Delete", delete).create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The user granted the card's Backup folder, then the whole card; the app sees the card's paths but reaches its files through the trees only. */
    private File grantTrees() {
        // The root sits beside the external storage directory in a folder named card, so the files
        // exist only where the provider serves them, not at the paths the models carry.
        Trees.root = new File(Environment.getExternalStorageDirectory().getParentFile(), "card");
        Robolectric.setupContentProvider(Trees.class, Trees.AUTHORITY);
        ResolveInfo info = new ResolveInfo();
        info.providerInfo = new ProviderInfo();
        info.providerInfo.authority = Trees.AUTHORITY;
        // Makes the provider come back when the package manager is asked which apps serve the
        // documents provider interface.
        Shadows.shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), info);
        // Backup is granted first and the whole card second; the deletion tests place files at the
        // same path relative to each tree.
        for (String tree : new String[]{"primary:Backup", "primary:"}) {
            activity.getContentResolver().takePersistableUriPermission(DocumentsContract.buildTreeDocumentUri(Trees.AUTHORITY, tree),
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // Returns the directory the app sees as the card, which the tests use to build model
        // paths.
        return Environment.getExternalStorageDirectory();
    }

    @Test
    public void deletingAVideoThroughTheTreesLeavesItsNamesakeInAnotherTree() throws Exception {
        File card = grantTrees();
        // Two files end in Movies/clip.mp4: one at the card's top and one under Backup, where its
        // path relative to the Backup tree is also Movies/clip.mp4.
        onCard("Movies/clip.mp4");
        onCard("Backup/Movies/clip.mp4");
        ModelVideo clip = video(new File(card, "Movies/clip.mp4"));
        clip.setId(1);
        io(() -> { dao.insertVideo(clip); return null; });
        Outcome outcome = new Outcome();

        // The model's path corresponds to primary:Movies/clip.mp4, so only the card's top copy may
        // go, and its row with it; the Backup copy must stay.
        press(new DeleteVideosListener(activity, new android.text.SpannableString("Delete?"), List.of(clip), outcome));
        until(() -> !outcome.done.isEmpty(), "deletion callback");

        assertFalse(new File(Trees.root, "Movies/clip.mp4").exists());
        assertTrue(new File(Trees.root, "Backup/Movies/clip.mp4").exists());
        assertEquals(0, rows("videos"));
    }

    @Test
    public void deletingASongThroughTheTreesLeavesItsNamesakeInAnotherTree() throws Exception {
        File card = grantTrees();
        onCard("Music/song.mp3");
        onCard("Backup/Music/song.mp3");
        ModelMusic song = music(new File(card, "Music/song.mp3"));
        song.setId(1);
        io(() -> { dao.insertMusic(song); return null; });
        Outcome outcome = new Outcome();

        // The same check as for videos, made through the music deletion listener with
        // Music/song.mp3 and its Backup namesake.
        press(new DeleteMusicsListener(activity, new android.text.SpannableString("Delete?"), List.of(song), outcome));
        until(() -> !outcome.done.isEmpty(), "deletion callback");

        assertFalse(new File(Trees.root, "Music/song.mp3").exists());
        assertTrue(new File(Trees.root, "Backup/Music/song.mp3").exists());
        assertEquals(0, rows("musics"));
    }

    @Test
    public void deletingAFolderThroughTheTreesLeavesItsNamesakeParent() throws Exception {
        File card = grantTrees();
        onCard("Old/Old/one.mp3");
        onCard("Old/keep.mp3");
        Outcome outcome = new Outcome();

        // Deletes the inner Old of Old/Old; the outer Old with keep.mp3 must remain, so the
        // deletion must be placed by the whole path, not by the folder name alone.
        confirm(new File(card, "Old/Old").getPath(), outcome, true);
        until(() -> !outcome.done.isEmpty(), "deletion callback");

        assertFalse(new File(Trees.root, "Old/Old").exists());
        assertTrue(new File(Trees.root, "Old/keep.mp3").exists());
    }

    /** A list of the given height, shown alone in the activity. */
    private RecyclerView list(RecyclerView.Adapter<?> adapter, int height) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        android.widget.LinearLayout root = new android.widget.LinearLayout(activity);
        // A fixed width of 1080 pixels and the given height decide how many rows fit, so the
        // scroll test can force rows to be recycled.
        root.addView(list, new android.widget.LinearLayout.LayoutParams(1080, height));
        activity.setContentView(root);
        screen(activity);
        return list;
    }

    @Test
    public void folderRowUpdatedWithAPayloadIsRebound() throws Exception {
        FolderAdapter adapter = new FolderAdapter(activity, null);
        ArrayList<ModelMusic> folders = new ArrayList<>();
        for (String name : new String[]{"Music", "Old"}) {
            ModelMusic m = new ModelMusic();
            m.setFolderName(name);
            folders.add(m);
        }
        // Two folder rows, Music and Old, each carrying only a folder name.
        adapter.updateList(folders);
        list(adapter, 1500);

        // A change with a payload takes the payload bind; the row must still show its folder name
        // after it.
        adapter.notifyItemChanged(0, "name");
        screen(activity);
        idle(50);
        assertTrue(screen(activity).contains("Music"));
    }

    @Test
    public void scrollingThePlaylistsDialogListChangesNoSelection() throws Exception {
        List<String> changes = new ArrayList<>();
        // Reports positions 0 to 3 as selected and records every call that would change a
        // selection.
        PlaylistMusicAdapter adapter = new PlaylistMusicAdapter(new SelectionListener() {
            @Override public void setSelectedAt(boolean enable, int pos) { changes.add(pos + "=" + enable); }
            @Override public boolean isSelectedAt(int pos) { return pos <= 3; }
        });
        ArrayList<ModelPlaylistMusic> playlists = new ArrayList<>();
        for (int i = 1; i <= 40; i++) playlists.add(new ModelPlaylistMusic(i, "Playlist " + i));
        adapter.setMusicList(playlists);
        RecyclerView list = list(adapter, 400);

        // Scrolling 3000 pixels in a 400-pixel list rebinds recycled rows, so binding must only
        // read the selection and record no change. Playlist 40 on screen shows the scroll reached
        // the end.
        list.scrollBy(0, 3000);
        screen(activity);
        assertTrue(screen(activity).contains("Playlist 40"));
        assertEquals(Collections.emptyList(), changes);
    }

    @Test
    public void builtInListsLeftBeforeTheirQueryRunsDoNotCrash() throws Exception {
        List<Throwable> uncaught = Collections.synchronizedList(new ArrayList<>());
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        // Every IO thread is kept busy, so the lists' queries start only after the user left them.
        CountDownLatch release = holdIo();
        try {
            // commitNow adds and then removes each fragment while the threads are still held, one
            // fragment after another.
            for (Fragment screen : new Fragment[]{new RecentlyAddedFragment(), new NotPlayedFragment(), new MostPlayedFragment()}) {
                activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
                activity.getSupportFragmentManager().beginTransaction().remove(screen).commitNow();
            }
            release.countDown();
            // After the release, the queued queries run for fragments already removed; any
            // exception they throw reaches the collecting handler.
            idle(500);
        } finally {
            // Counting down an already released latch does nothing, and this one frees the threads
            // if the loop threw before the first release.
            release.countDown();
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(Collections.emptyList(), uncaught);
    }
}
