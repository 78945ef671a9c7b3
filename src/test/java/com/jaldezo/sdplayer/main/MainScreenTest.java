/*
 * Robolectric tests of the main activity, started with the music service bound to a service built
 * in the test and, in some tests, with the tab preferences written first. They check which tab
 * fragment fills the main container and whether the bottom bar shows. They also check how back
 * presses warn or finish, and how many receivers the activity keeps across pause and resume
 * cycles. Each test begins by clearing the static database and preference instances.
 */
package com.jaldezo.sdplayer.main;

import static com.jaldezo.sdplayer.AppHarness.*;
import static org.junit.Assert.*;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import app.media.delete.AppPrefs;
import app.tabs.MusicTabFragment;
import app.tabs.VideoTabFragment;

import com.jaldezo.sdplayer.R;
import com.jaldezo.sdplayer.core.MainActivity;
import com.jaldezo.sdplayer.core.database.NixonDatabase;
import com.jaldezo.sdplayer.services.MusicService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The main screen: bottom navigation between the music and video tabs, tab settings, leaving by back. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        // Clears the static database and preference instances an earlier test may have left, so
        // they are not carried into this one.
        NixonDatabase.instance = null;
        AppPrefs.prefs = null;
        grantStorage();
        // The music tab binds MusicService; Robolectric hands out the binder of a service built here.
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        Shadows.shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), MusicService.class), service.binder);
    }

    private static MainActivity start() throws Exception {
        // setup() takes the activity through create, start and resume to a visible state before
        // the test reads any view or fragment.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        return main;
    }

    private static Fragment shown(MainActivity main) {
        // The fragment the manager finds for main_container is the tab now on screen, which the
        // tests check by its type.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private static void setTabs(boolean video, boolean music, String defaultTab) {
        // commit() rather than apply() stores the values synchronously, so they are already saved
        // when start() builds the activity that reads them.
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putBoolean(app().getString(R.string.key_video_tab), video)
                .putBoolean(app().getString(R.string.key_music_tab), music)
                .putString(app().getString(R.string.key_default_tab), defaultTab).commit();
    }

    @Test
    public void bottomNavigationSwapsMusicAndVideoTabs() throws Exception {
        MainActivity main = start();
        View nav = main.findViewById(R.id.btm_nav);
        assertEquals(View.VISIBLE, nav.getVisibility());
        assertTrue(shown(main) instanceof VideoTabFragment);   // video is the default tab

        // Clicking the bar item must replace the container's fragment with the music tab, and
        // clicking the video item must bring the video tab back.
        nav.findViewById(R.id.item_music).performClick();
        idle(100);
        assertTrue(shown(main) instanceof MusicTabFragment);

        nav.findViewById(R.id.item_video).performClick();
        idle(100);
        assertTrue(shown(main) instanceof VideoTabFragment);
    }

    @Test
    public void defaultTabSettingOpensTheMusicTab() throws Exception {
        // Both tabs on with music as the default: the activity opens on music and keeps the bar,
        // since there are two tabs to move between.
        setTabs(true, true, "music");
        MainActivity main = start();
        assertTrue(shown(main) instanceof MusicTabFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.btm_nav).getVisibility());
    }

    @Test
    public void withOneTabOffOnlyTheOtherShowsAndTheBarHides() throws Exception {
        // Video is off yet still named the default: the test expects music to be shown anyway and
        // the bar to be gone, since only one tab remains.
        setTabs(false, true, "video");
        MainActivity main = start();
        assertTrue(shown(main) instanceof MusicTabFragment);
        assertEquals(View.GONE, main.findViewById(R.id.btm_nav).getVisibility());
        // Finishing the first activity before starting a second one lets the second read the
        // changed preferences when it is built.
        main.finish();

        setTabs(true, false, "music");
        main = start();
        assertTrue(shown(main) instanceof VideoTabFragment);
        assertEquals(View.GONE, main.findViewById(R.id.btm_nav).getVisibility());
    }

    @Test
    public void backOnceWarnsAndBackTwiceWithinTheWindowLeaves() throws Exception {
        MainActivity main = start();
        // The first press only warns with a toast and keeps the activity open; the second press
        // right after it falls inside the window and finishes it.
        main.onBackPressed();
        idle(50);
        assertEquals(main.getString(R.string.press_back_again), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backAfterTheWindowWarnsAgain() throws Exception {
        MainActivity main = start();
        // Backdates the last press by 2000 ms, so this press counts as a new first press and warns
        // instead of finishing; the test expects the window to be shorter than that.
        main.lastBackPressTime = System.currentTimeMillis() - 2000;
        main.onBackPressed();
        assertFalse(main.isFinishing());
    }

    @Test
    public void resumingAgainKeepsOneFinishReceiverAndClosingDropsIt() throws Exception {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        idle(100);
        // Two pause and resume cycles: if each resume registered again without the pause
        // unregistering, more than one receiver for action "17" would be found.
        screen.pause().resume().pause().resume();
        assertEquals(1, Shadows.shadowOf(app()).getReceiversForIntent(new Intent("17")).size());

        // After destroy, no receiver for that action may remain registered on the application.
        screen.pause().stop().destroy();
        assertEquals(0, Shadows.shadowOf(app()).getReceiversForIntent(new Intent("17")).size());
    }
}
