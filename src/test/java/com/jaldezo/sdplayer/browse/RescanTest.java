package com.jaldezo.sdplayer.browse;

import static com.jaldezo.sdplayer.AppHarness.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.net.Uri;

import com.jaldezo.sdplayer.BrowserApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Application listens for the system media scanner and rescans the library after it. */
@RunWith(RobolectricTestRunner.class)
public class RescanTest {
    @Before
    public void setUp() {
        Library.fresh();
    }

    @Test
    public void mediaScannerFinishedAddsTheNewFilesToTheLibrary() throws Exception {
        assertTrue(app() instanceof BrowserApp);
        media("Movies", "new clip.mp4");
        media("Music", "new song.mp3");

        // The receiver is registered for file: Uris only; a bare broadcast does not reach it.
        app().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED));
        // The bare broadcast gets time to run, so a zero count here shows it reached no receiver
        // and not merely that the rescan was slow.
        idle(300);
        assertEquals(0, rows("videos"));

        // A file: Uri on the storage root matches the receiver's data filter.
        app().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED, Uri.fromFile(storage())));
        // A query that throws while the rescan writes counts as not done yet.
        until(() -> { try { return rows("videos") == 1 && rows("musics") == 1; } catch (Exception e) { return false; } }, "rescan");
    }
}
