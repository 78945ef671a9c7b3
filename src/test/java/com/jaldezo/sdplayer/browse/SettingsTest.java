package com.jaldezo.sdplayer.browse;

import static com.jaldezo.sdplayer.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

import androidx.preference.PreferenceManager;

import app.settings.SettingsActivity;

import com.jaldezo.sdplayer.R;
import com.jaldezo.sdplayer.core.MainActivity;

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
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(33, started.requestCode);
        assertEquals(SettingsActivity.class.getName(), started.intent.getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started.intent).setup().get();
        idle(200);
        Library.tap(settings, "Show video tab");
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        idle(300);
        MainActivity rebuilt = screen.get();
        assertNotSame(main, rebuilt);
        assertEquals(View.GONE, rebuilt.findViewById(R.id.btm_nav).getVisibility());
        assertNotNull(rebuilt.getSupportFragmentManager().findFragmentByTag("audio"));
        assertNull(rebuilt.getSupportFragmentManager().findFragmentByTag("video"));
    }

    @Test
    public void switchingBothTabsOffTurnsTheOtherOneBackOn() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle(200);
        Library.tap(settings, "Show music tab");
        Library.tap(settings, "Show video tab");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());
        assertFalse(prefs.getBoolean("key_video_tab", true));
        assertTrue(prefs.getBoolean("key_music_tab", false));
    }
}
