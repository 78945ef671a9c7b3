package com.jaldezo.sdplayer.main;

import static com.jaldezo.sdplayer.AppHarness.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.ads.BannerHolder;
import app.dao.VideoDao;
import app.list.callback.ContextListener;
import app.media.delete.AppPrefs;
import app.media.delete.ConfirmActionListener;
import app.media.delete.CreatePlaylistMusicListener;
import app.media.delete.PlaylistDeleteListener;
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
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.Dispatchers;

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
    private AppCompatActivity activity;
    private VideoDao dao;

    @Before
    public void setUp() {
        NixonDatabase.instance = null;
        AppPrefs.prefs = null;
        grantStorage();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        dao = NixonDatabase.getInstance(app()).getDao();
    }

    private static ModelMusic music(File f) {
        ModelMusic m = new ModelMusic();
        m.setName(f.getName());
        m.setPath(f.getAbsolutePath());
        m.setFolderPath(f.getParent());
        return m;
    }

    private static ModelVideo video(File f) {
        return new ModelVideo(0, f.getName(), f.getParent(), f.getParentFile().getName(), f.getAbsolutePath(),
                4L, 0L, 0L, 0L, null, null, false, 0, false, false, false);
    }

    private DialogInterface.OnClickListener createWith(String name) {
        EditText input = new EditText(activity);
        input.setText(name);
        return new CreatePlaylistMusicListener(activity, input);
    }

    @Test
    public void createdPlaylistIsAddedAndDeletingItRemovesItsItems() throws Exception {
        createWith("Road trip").onClick(null, DialogInterface.BUTTON_POSITIVE);
        until(() -> { try { return rows("playlists_music") == 1; } catch (Exception e) { return false; } }, "playlist row");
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

        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage("Delete?")
                .setPositiveButton("Delete", new PlaylistDeleteListener(activity, "Delete?", playlist)).create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> { try { return rows("playlists_music") == 0 && rows("playlists_items_music") == 0; } catch (Exception e) { return false; } }, "playlist gone");
        until(() -> activity.getString(R.string.playlist_deleted).equals(ShadowToast.getTextOfLatestToast()), "deleted toast");
        assertEquals(1, rows("musics"));
    }

    @Test
    public void blankPlaylistNameAddsNothing() throws Exception {
        createWith("").onClick(null, DialogInterface.BUTTON_POSITIVE);
        idle(200);
        assertEquals(0, rows("playlists_music"));
    }

    /** Counts the deletion callbacks the screens use to refresh. */
    private static final class Outcome implements ContextListener {
        final List<String> done = new ArrayList<>();

        @Override public void onOpen(Context c, String s) { done.add(s); }
        @Override public void onShare(Context c, String path) { }
        @Override public void onProgress(Context context, int pos, int r) { }
    }

    private void confirm(String path, Outcome outcome, boolean folder) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage("Delete?")
                .setPositiveButton("Delete", new ConfirmActionListener(activity, new android.text.SpannableString("Delete?"), path, outcome, folder)).create();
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

        confirm(song.getParent(), outcome, true);
        until(() -> !outcome.done.isEmpty(), "deletion callback");

        assertFalse(song.getParentFile().exists());
        assertTrue(kept.exists());
        assertEquals(1, rows("musics"));
        assertEquals(0, rows("videos"));
        assertEquals("Operation successful", outcome.done.get(0));
        assertTrue(Shadows.shadowOf(app()).getBroadcastIntents().stream().anyMatch(i -> "21".equals(i.getAction())));
    }

    @Test
    public void deletingOneFileRemovesOnlyItsRow() throws Exception {
        File first = media("Old", "one.mp3");
        File second = media("Old", "two.mp3");
        io(() -> { dao.insertMusic(music(first)); dao.insertMusic(music(second)); return null; });
        Outcome outcome = new Outcome();

        confirm(first.getAbsolutePath(), outcome, false);
        until(() -> !outcome.done.isEmpty(), "deletion callback");

        assertFalse(first.exists());
        assertTrue(second.exists());
        assertEquals(1, rows("musics"));
    }

    @Test
    public void playlistsDialogOfASongComesBackWhenTheScreenIsRecreated() throws Exception {
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        new PlaylistsDialog(1, music(media("Music", "a.mp3"))).show(screen.get().getSupportFragmentManager(), "playlists");
        idle(100);

        screen.recreate();
        idle(100);
        PlaylistsDialog again = (PlaylistsDialog) screen.get().getSupportFragmentManager().findFragmentByTag("playlists");
        assertEquals("Playlists\na.mp3", ((TextView) again.requireView().findViewById(R.id.tv_title)).getText().toString());
    }

    /** Occupies every IO thread of the coroutines until the returned latch is counted down: IO work sent meanwhile waits. */
    private static CountDownLatch holdIo() throws InterruptedException {
        int threads = Math.max(64, Runtime.getRuntime().availableProcessors());
        CountDownLatch busy = new CountDownLatch(threads), free = new CountDownLatch(1);
        for (int i = 0; i < threads; i++) {
            Dispatchers.getIO().dispatch(EmptyCoroutineContext.INSTANCE, () -> {
                busy.countDown();
                try { free.await(); } catch (InterruptedException ignored) { }
            });
        }
        busy.await();
        return free;
    }

    @Test
    public void playlistsDialogClosedBeforeItsQueriesRunDoesNotCrash() throws Exception {
        PlaylistsDialog dialog = new PlaylistsDialog(1, music(media("Music", "a.mp3")));
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            CountDownLatch free = holdIo();
            try {
                dialog.show(activity.getSupportFragmentManager(), "");
                idle(100);
                dialog.dismiss();
                idle(100);
            } finally {
                free.countDown();
            }
            idle(300);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals("[]", crashes.toString());
    }

    @Test
    public void folderListBannerStaysAttachedWhenItsAdLoadsAgain() {
        FrameLayout container = new FrameLayout(activity);
        AdView banner = new AdView(activity);
        BannerHolder holder = new BannerHolder(container, banner);
        holder.onAdLoaded();
        holder.onAdLoaded();   // a banner reports each refresh as loaded again
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
    }
}
