/*
 * Robolectric tests of the music service and the now-playing fragment. Queue tests seed three
 * songs through the DAO, start the service with a start command and drive it with broadcast
 * actions. They wait until both the service's recorded path and the player's current media item
 * match the expected song. Fragment tests bind the now-playing fragment to a service built in the
 * test through Robolectric's bind shadow. They then check the saved repeat mode after each click
 * and the LiveData observer counts across stop and start.
 */
package com.jaldezo.sdplayer.main;

import static com.jaldezo.sdplayer.AppHarness.*;
import static org.junit.Assert.*;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;

import app.dao.MediaDao;
import app.media.delete.AppPrefs;
import app.music.fragments.MusicNowPlayingFragment;

import com.jaldezo.sdplayer.core.database.NixonDatabase;
import com.jaldezo.sdplayer.models.ModelMusic;
import com.jaldezo.sdplayer.services.MusicService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** The music tab's playback: the service plays the database's current song and walks the queue. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlaybackTest {
    /**
     * DAO of the database built for this test in setUp, shared by the seeding helper and the
     * tests.
     */
    private MediaDao dao;

    @Before
    public void setUp() {
        // Drops the static database and preference instances from an earlier test before the DAO
        // is fetched.
        NixonDatabase.instance = null;
        AppPrefs.prefs = null;
        dao = NixonDatabase.getInstance(app()).getDao();
    }

    /**
     * Seeds three songs with ids 1 to 3, each backed by a file from media. They are stored as the
     * queue and the second is marked playing, so the service starts in the middle with a song on
     * either side.
     */
    private List<ModelMusic> queueOfThree() throws Exception {
        List<ModelMusic> songs = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            File f = media("Music", "track" + i + ".mp3");
            ModelMusic m = new ModelMusic();
            m.setId(i);
            m.setName(f.getName());
            m.setPath(f.getAbsolutePath());
            m.setFolderPath(f.getParent());
            songs.add(m);
        }
        io(() -> {
            for (ModelMusic m : songs) dao.insertMusic(m);
            dao.setMusicQueue(songs);
            dao.setMusicPlaying(songs.get(1));
            return null;
        });
        return songs;
    }

    /**
     * Waits for both the service's previousPath naming the song and the player's current media
     * item pointing at the song's path. The null check ends the condition early while no item is
     * loaded, before the item's URI is read.
     */
    private static void playing(MusicService service, ModelMusic song) throws Exception {
        until(() -> song.getPath().equals(service.previousPath)
                && service.player.getCurrentMediaItem() != null
                && song.getPath().equals(service.player.getCurrentMediaItem().localConfiguration.uri.toString()), "playing " + song.getName());
    }

    @Test
    public void serviceLoadsTheCurrentSongAndBroadcastsMoveThroughTheQueue() throws Exception {
        List<ModelMusic> songs = queueOfThree();
        // startCommand(0, 1) delivers a start with no flags and start id 1; the test expects the
        // service to load the song marked playing, here the second.
        MusicService service = Robolectric.buildService(MusicService.class).create().startCommand(0, 1).get();
        playing(service, songs.get(1));

        // Action "10" is expected to move from the second song to the third, and action "9" then
        // moves back to the second.
        app().sendBroadcast(new Intent("10"));
        playing(service, songs.get(2));

        app().sendBroadcast(new Intent("9"));
        playing(service, songs.get(1));

        // The state before the broadcast is read rather than assumed, so the check holds whether
        // the player was playing or paused: action "8" must flip it.
        boolean before = service.player.getPlayWhenReady();
        app().sendBroadcast(new Intent("8"));
        idle(50);
        assertEquals(!before, service.player.getPlayWhenReady());
        service.onDestroy();
    }

    @Test
    public void nextAtTheEndAndPreviousAtTheStartStay() throws Exception {
        List<ModelMusic> songs = queueOfThree();
        // Marks the last song as playing before the service starts, so it begins at the end of the
        // queue.
        io(() -> { dao.setMusicPlaying(songs.get(2)); return null; });
        MusicService service = Robolectric.buildService(MusicService.class).create().startCommand(0, 1).get();
        playing(service, songs.get(2));
        app().sendBroadcast(new Intent("10"));
        // No later song exists, so after the wait the recorded path must still be the third
        // song's, neither wrapping to the first nor cleared.
        idle(300);
        assertEquals(songs.get(2).getPath(), service.previousPath);

        // Only the database row changes here; the wait below shows the service follows it to the
        // first song, from which a previous must stay put.
        io(() -> { dao.setMusicPlaying(songs.get(0)); return null; });
        playing(service, songs.get(0));
        app().sendBroadcast(new Intent("9"));
        idle(300);
        assertEquals(songs.get(0).getPath(), service.previousPath);
        service.onDestroy();
    }

    @Test
    public void repeatButtonCyclesTheSavedRepeatMode() throws Exception {
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        Shadows.shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), MusicService.class), service.binder);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MusicNowPlayingFragment fragment = new MusicNowPlayingFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle(50);
        // Confirms the fragment bound to the service built above before any click depends on it.
        assertSame(service, fragment.musicService);
        // The btnShuffle field is the control this test clicks to change the repeat mode.
        View repeat = fragment.btnShuffle;

        // Records the saved mode before any click and after each of four clicks, five values in
        // all, which must read 14321 in that order.
        StringBuilder modes = new StringBuilder().append(AppPrefs.Companion.getRepeatMode(activity));
        for (int i = 0; i < 4; i++) {
            repeat.performClick();
            modes.append(AppPrefs.Companion.getRepeatMode(activity));
        }
        assertEquals("14321", modes.toString());
        service.onDestroy();
    }

    private static int observers(LiveData<?> data) throws Exception {
        // Reads LiveData's private mObservers map by reflection to count its observers; this
        // depends on the library keeping that field name.
        java.lang.reflect.Field field = LiveData.class.getDeclaredField("mObservers");
        field.setAccessible(true);
        return ((androidx.arch.core.internal.SafeIterableMap<?, ?>) field.get(data)).size();
    }

    @Test
    public void leavingTheAppAndComingBackKeepsOneObserverOfEachValue() throws Exception {
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        Shadows.shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), MusicService.class), service.binder);
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        MusicNowPlayingFragment fragment = new MusicNowPlayingFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle(50);
        assertSame(service, fragment.musicService);
        // The three counts are joined into one string, so a single comparison checks them all and
        // a failure shows all three.
        String before = observers(service.isPlaying) + " " + observers(service.currentSong) + " " + observers(service.position);

        for (int i = 0; i < 2; i++) {
            // Two rounds of leaving the screen and coming back; observers added on each start
            // without removing the earlier ones would make the counts grow.
            controller.pause().stop().start().resume();
            idle(50);
        }
        assertEquals(before, observers(service.isPlaying) + " " + observers(service.currentSong) + " " + observers(service.position));
        service.onDestroy();
    }
}
