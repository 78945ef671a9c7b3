/*
 * Drives the settings screen the way the main screen opens it and checks what its choices change
 * afterwards. In the first test, a menu click on MainActivity starts SettingsActivity for result
 * 33. A tap on the video-tab switch there sets RESULT_OK, and handing that result back leaves the
 * controller holding a new MainActivity with only the audio fragment. The theme test picks the
 * dark theme in settings and resolves colours on the restarted main screen. The teardown empties
 * AppCompat's static delegate list and restores following the system, so night mode does not carry
 * into later tests. The last test checks that the two tab switches cannot both end up off.
 */
package com.jaldezo.sdplayer.browse;

import static com.jaldezo.sdplayer.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

import app.settings.SettingsActivity;

import com.jaldezo.sdplayer.R;
import com.jaldezo.sdplayer.core.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Settings, started for result 33 from the tabs' menu; the main screen rebuilds its tabs after. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Before
    public void setUp() {
        Library.fresh();
    }

    @Test
    public void switchingTheVideoTabOffLeavesTheMainScreenWithMusicOnly() throws Exception {
        Library.musicService();
        org.robolectric.android.controller.ActivityController<MainActivity> screen =
                Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        idle(300);
        shadowOf(main).clickMenuItem(R.id.item_settings);
        // Reads the intent that the menu click started instead of running it, and the same intent
        // is reused below to build SettingsActivity, so the settings screen receives exactly what
        // MainActivity sent.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(33, started.requestCode);
        assertEquals(SettingsActivity.class.getName(), started.intent.getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started.intent).setup().get();
        idle(200);
        Library.tap(settings, "Show video tab");
        // Tapping the switch alone must already have set RESULT_OK, before anything is handed back
        // to the main screen.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

        // The result is passed to main directly, paired with the started intent so that it answers
        // request 33.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        idle(300);
        MainActivity rebuilt = screen.get();
        // screen.get() now returns a different instance, so the result made MainActivity recreate
        // itself rather than only swap fragments in place.
        assertNotSame(main, rebuilt);
        // With one tab left the bottom navigation is hidden, and only the audio fragment is
        // attached under its tag.
        assertEquals(View.GONE, rebuilt.findViewById(R.id.btm_nav).getVisibility());
        assertNotNull(rebuilt.getSupportFragmentManager().findFragmentByTag("audio"));
        assertNull(rebuilt.getSupportFragmentManager().findFragmentByTag("video"));
    }

    @Test
    public void darkThemeGivesTheScreensADarkBackgroundAndLightText() throws Exception {
        // Cleared here as well as in the teardown, so delegates left by earlier tests are not
        // recreated by the night mode change below.
        forgetScreens();
        Library.musicService();
        org.robolectric.android.controller.ActivityController<MainActivity> screen =
                Robolectric.buildActivity(MainActivity.class).setup();
        idle(300);
        shadowOf(screen.get()).clickMenuItem(R.id.item_settings);
        ShadowActivity.IntentForResult started = shadowOf(screen.get()).getNextStartedActivityForResult();
        // The main screen is paused and stopped while settings is in front, so the later
        // restart().resume() brings it back the way returning from settings would.
        screen.pause().stop();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started.intent).setup().get();
        idle(200);
        Library.tap(settings, "Theme");
        android.widget.ListView themes = ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        // Item 1 of the theme list is the dark choice, as the MODE_NIGHT_YES check on the next
        // lines confirms; performItemClick takes 1 both as the position and as the id.
        themes.performItemClick(null, 1, 1);
        idle(100);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        screen.restart().resume();
        idle(300);
        MainActivity main = screen.get();
        TypedValue background = new TypedValue();
        main.getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        // Luminance runs from 0 for black to 1 for white; below 0.2 counts as a dark background
        // and above 0.6 as light text, and the select bar colour resource must also resolve dark.
        assertTrue(Color.luminance(background.data) < 0.2f);
        TextView text = Library.first(main.getWindow().getDecorView(), TextView.class);
        assertTrue(Color.luminance(text.getCurrentTextColor()) > 0.6f);
        assertTrue(Color.luminance(main.getColor(R.color.select_bar_background)) < 0.2f);
    }

    @After
    public void followTheSystemAgain() throws Exception {
        // Runs even when a test fails, so later tests inherit neither MODE_NIGHT_YES nor delegates
        // of activities from this class.
        forgetScreens();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /** AppCompat's static list of live screens outlives each test: a night mode change would recreate them all. */
    private static void forgetScreens() throws Exception {
        // Reaches the private static field sActivityDelegates by reflection. If AppCompat has no
        // field by that name, getDeclaredField throws NoSuchFieldException, and both the
        // dark-theme test and the teardown fail.
        java.lang.reflect.Field live = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        live.setAccessible(true);
        ((java.util.Collection<?>) live.get(null)).clear();
    }

    @Test
    public void switchingBothTabsOffTurnsTheOtherOneBackOn() throws Exception {
        // Built without the main screen's intent, since only the stored preferences are checked.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle(200);
        Library.tap(settings, "Show music tab");
        // Music is switched off first, then video; the end state must be video off and music back
        // on.
        Library.tap(settings, "Show video tab");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());
        // The fallbacks passed to getBoolean are the opposite of the expected values, so a key
        // that was never saved fails the check instead of passing by default.
        assertFalse(prefs.getBoolean("key_video_tab", true));
        assertTrue(prefs.getBoolean("key_music_tab", false));
    }
}
