/*
 * Checks the AppPrefs companion and the toast helpers. The getters return defaults when nothing is
 * saved, and the setters write into the Files_Records preferences under the keys code and
 * repeatmode. Toasts must appear when shown from Kotlin, from the two coroutine classes launched
 * through the Java-facing coroutine builders, and from a background thread.
 */
package com.jaldezo.sdplayer.core;

import static com.jaldezo.sdplayer.AppHarness.*;
import static org.junit.Assert.*;

import android.content.Context;

import app.media.delete.AppPrefs;

import com.jaldezo.sdplayer.R;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The shared "Files_Records" preferences and the toast helpers every screen uses. */
@RunWith(RobolectricTestRunner.class)
public class AppPrefsTest {
    private Context context;

    @Before
    public void setUp() {
        // The static field AppPrefs.prefs is reset before each test, so nothing held there by an
        // earlier test is reused.
        AppPrefs.prefs = null;
        context = app();
    }

    @Test
    public void passcodeAndRepeatModeRoundTripWithTheirDefaults() {
        AppPrefs.Companion prefs = AppPrefs.Companion;
        // With nothing saved, the passcode is 0, the repeat mode is 1 and fingerprint is enabled.
        assertEquals(0, prefs.getPasscode(context));
        assertEquals(1, prefs.getRepeatMode(context));
        assertTrue(prefs.isFingerprintEnabled(context));

        prefs.setPasscode(context, 4321);
        prefs.setRepeatMode(context, 3);

        assertEquals(4321, prefs.getPasscode(context));
        assertEquals(3, prefs.getRepeatMode(context));
        // Stored where the other screens (SortDialog, MusicService) read them.
        assertEquals(4321, context.getSharedPreferences("Files_Records", 0).getInt("code", 0));
        assertEquals(3, context.getSharedPreferences("Files_Records", 0).getInt("repeatmode", 0));
    }

    @Test
    public void toastShowsFromKotlinFunctionAndFromJavaCoroutineObjects() throws Exception {
        AppPrefs.Companion.showMessage(context, "saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());

        // BuildersKt.launch is the Java form of CoroutineScope.launch: scope on the main
        // dispatcher, empty context, default start, and the coroutine object as the block.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, new AppPrefs.ShowMessageCoroutine(context, "from java", null));
        until(() -> "from java".equals(ShadowToast.getTextOfLatestToast()), "coroutine toast");

        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, new AppPrefs.ShowMessageResCoroutine(context, R.string.atleast, null));
        until(() -> context.getString(R.string.atleast).equals(ShadowToast.getTextOfLatestToast()), "resource toast");
    }

    @Test
    public void toastFromAnotherThreadIsPostedToTheMainThread() throws Exception {
        // io() makes the call off the main thread, and the toast must still show.
        io(() -> { AppPrefs.Companion.showMessage(context, "from io"); return null; });
        until(() -> "from io".equals(ShadowToast.getTextOfLatestToast()), "posted toast");
    }
}
