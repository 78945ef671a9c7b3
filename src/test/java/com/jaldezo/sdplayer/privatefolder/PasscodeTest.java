/*
 * Drives the private folder's passcode screens under Robolectric: setting a passcode, unlocking
 * with it, the hub's buttons, and changing the passcode in the settings. Every test reads and
 * writes the same "Files_Records" preferences, where the activities keep the "code" int and the
 * "finger" boolean. freshPrefs drops the cached AppPrefs copy before each test, so the activities
 * see this run's preferences. The unlock and settings helpers seed code 1234 before building their
 * activity, because the activity reads it during setup.
 */
package com.jaldezo.sdplayer.privatefolder;

import static com.jaldezo.sdplayer.AppHarness.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Switch;

import app.media.delete.AppPrefs;

import com.jaldezo.sdplayer.R;
import com.jaldezo.sdplayer.privateFolder.AddPasscodeActivity;
import com.jaldezo.sdplayer.privateFolder.PrivateAuthenticateActivity;
import com.jaldezo.sdplayer.privateFolder.PrivateFolderActivity;
import com.jaldezo.sdplayer.privateFolder.PrivateFolderSettings;
import com.jaldezo.sdplayer.privateFolder.PrivateListerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Issue 7: the passcode that guards the private folder, and the hub behind it. */
@RunWith(RobolectricTestRunner.class)
public class PasscodeTest {
    private SharedPreferences prefs;

    @Before
    public void freshPrefs() {
        AppPrefs.prefs = null; // the app caches the prefs of the previous test's application
        // Mode 0 is the private mode. This is the file the activities write, so the asserts on
        // "code" and "finger" see their writes.
        prefs = app().getSharedPreferences("Files_Records", 0);
    }

    /**
     * Only sets the text and sends no key events, so any reaction comes from a text watcher or a
     * later click.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void setsPasscodeAndFingerprintChoice() throws Exception {
        AddPasscodeActivity a = Robolectric.buildActivity(AddPasscodeActivity.class).setup().get();
        // The fingerprint switch starts on. Turning it off is what separates a stored false from
        // the getBoolean default of true that the test passes.
        assertTrue(((Switch) a.findViewById(R.id.sw_fingerprint)).isChecked());
        ((Switch) a.findViewById(R.id.sw_fingerprint)).setChecked(false);
        type(a, R.id.edit_new_passcode, "1234");
        type(a, R.id.edit_confirm_passcode, "1234");
        a.findViewById(R.id.btn_change_passcode).performClick();
        // Gives the main looper time to show the toast and finish the activity before the asserts
        // run.
        idle(50);
        // The default of 0 means no passcode; reading 1234 shows the typed text was stored as an
        // int.
        assertEquals(1234, prefs.getInt("code", 0));
        assertFalse(prefs.getBoolean("finger", true));
        assertTrue(a.isFinishing());
        assertEquals(a.getString(R.string.success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusesEmptyOrMismatchedPasscode() throws Exception {
        AddPasscodeActivity a = Robolectric.buildActivity(AddPasscodeActivity.class).setup().get();
        // Only the new field is filled, so the first click must be refused for the empty
        // confirmation with the all_required toast.
        type(a, R.id.edit_new_passcode, "1234");
        a.findViewById(R.id.btn_change_passcode).performClick();
        idle(50);
        assertEquals(a.getString(R.string.all_required), ShadowToast.getTextOfLatestToast());
        type(a, R.id.edit_confirm_passcode, "4321");
        a.findViewById(R.id.btn_change_passcode).performClick();
        // The 1234 against 4321 mismatch is reported as an error on the confirm field rather than
        // by toast, and nothing is stored.
        assertEquals(a.getString(R.string.title_error), ((EditText) a.findViewById(R.id.edit_confirm_passcode)).getError().toString());
        assertEquals(0, prefs.getInt("code", 0));
        assertFalse(a.isFinishing());
    }

    @Test
    public void withoutPasscodeAuthenticationAsksForOne() {
        PrivateAuthenticateActivity a = Robolectric.buildActivity(PrivateAuthenticateActivity.class).setup().get();
        // With no stored code, the activity starts AddPasscodeActivity and closes itself.
        assertEquals(AddPasscodeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    private PrivateAuthenticateActivity locked() {
        // Seeds passcode 1234 with fingerprint off. commit writes synchronously, so the values are
        // in place before setup reads them.
        prefs.edit().putInt("code", 1234).putBoolean("finger", false).commit();
        return Robolectric.buildActivity(PrivateAuthenticateActivity.class).setup().get();
    }

    @Test
    public void rightPasscodeOpensTheHub() {
        PrivateAuthenticateActivity a = locked();
        // No button is clicked: typing the matching digits is enough to start the hub.
        type(a, R.id.edit_passcode, "1234");
        assertEquals(PrivateFolderActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void wrongPasscodeIsRefused() {
        PrivateAuthenticateActivity a = locked();
        type(a, R.id.edit_passcode, "4321");
        // A wrong code starts nothing and leaves the screen open for another try.
        assertNull(nextStarted());
        assertFalse(a.isFinishing());
    }

    @Test
    public void hubOpensEachPrivateListAndTheSettings() {
        PrivateFolderActivity hub = Robolectric.buildActivity(PrivateFolderActivity.class).setup().get();
        // Each pair is a hub button and the private_type extra it must send: videos 70, images 80,
        // audios 90.
        int[][] buttons = {{R.id.btn_private_videos, 70}, {R.id.btn_private_images, 80}, {R.id.btn_private_audios, 90}};
        for (int[] b : buttons) {
            hub.findViewById(b[0]).performClick();
            Intent next = nextStarted();
            assertEquals(PrivateListerActivity.class.getName(), next.getComponent().getClassName());
            // The default of -1 makes a missing extra fail instead of matching.
            assertEquals(b[1], next.getIntExtra("private_type", -1));
        }
        hub.findViewById(R.id.btn_private_settings).performClick();
        assertEquals(PrivateFolderSettings.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Seeds passcode 1234, fills the three fields and clicks change, then returns the screen so
     * the caller can inspect the result.
     */
    private PrivateFolderSettings settings(String old, String neu, String confirm) {
        prefs.edit().putInt("code", 1234).commit();
        PrivateFolderSettings s = Robolectric.buildActivity(PrivateFolderSettings.class).setup().get();
        type(s, R.id.edit_old_passcode, old);
        type(s, R.id.edit_new_passcode, neu);
        type(s, R.id.edit_confirm_passcode, confirm);
        s.findViewById(R.id.btn_change_passcode).performClick();
        return s;
    }

    @Test
    public void settingsChangePasscodeWithTheOldOne() {
        PrivateFolderSettings s = settings("1234", "5678", "5678");
        assertEquals(5678, prefs.getInt("code", 0));
        // A successful change also clears the old-passcode field.
        assertEquals("", ((EditText) s.findViewById(R.id.edit_old_passcode)).getText().toString());
    }

    @Test
    public void settingsRefuseWrongOldPasscodeOrMismatch() {
        PrivateFolderSettings s = settings("1111", "5678", "5678");
        assertNotNull(((EditText) s.findViewById(R.id.edit_old_passcode)).getError());
        // settings() seeds 1234 again, so this second screen starts from the same stored code.
        s = settings("1234", "5678", "8765");
        assertNotNull(((EditText) s.findViewById(R.id.edit_confirm_passcode)).getError());
        // Neither refusal changed the stored code.
        assertEquals(1234, prefs.getInt("code", 0));
    }
}
