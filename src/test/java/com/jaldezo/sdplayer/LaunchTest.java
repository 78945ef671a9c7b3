/*
 * One launch test: it grants storage, writes one song and one clip, and starts the splash screen
 * until the scan has stored both rows. It then follows the intent the splash started into
 * MainActivity and prints that screen's text.
 */
package com.jaldezo.sdplayer;

import static com.jaldezo.sdplayer.AppHarness.*;
import static org.junit.Assert.*;

import android.content.Intent;

import com.jaldezo.sdplayer.core.MainActivity;
import com.jaldezo.sdplayer.core.SplashAcitivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void splashScansStorageAndOpensTheMainScreen() throws Exception {
        // From SDK 33 on, Android 13+ never grants the READ_EXTERNAL_STORAGE the splash asks for.
        assertTrue(app().getApplicationInfo().targetSdkVersion < 33);
        grantStorage();
        media("Music", "song one.mp3");
        media("Movies", "clip.mp4");
        Robolectric.buildActivity(SplashAcitivity.class).setup();
        // A query that throws during the scan counts as not ready, so polling just continues.
        until(() -> { try { return rows("musics") == 1 && rows("videos") == 1; } catch (Exception e) { return false; } }, "scan");
        Intent next = nextStarted();
        // The splash must have started MainActivity, and that intent is reused to build it.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(500);
        String shown = screen(main);
        // Printed so the laid-out main screen can be read in the test output.
        System.out.println("SCREEN\n" + shown);
    }
}
