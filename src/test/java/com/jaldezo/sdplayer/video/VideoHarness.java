package com.jaldezo.sdplayer.video;

import static com.jaldezo.sdplayer.AppHarness.*;

import android.content.ComponentName;
import android.content.Intent;

import com.jaldezo.sdplayer.core.database.NixonDatabase;
import com.jaldezo.sdplayer.models.ModelVideo;
import com.jaldezo.sdplayer.services.VideoService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Video files, stored videos and a running VideoService for the video tests. */
final class VideoHarness {
    /**
     * Static helpers only.
     */
    private VideoHarness() {
    }

    /** A real, silent 8 kHz mono WAV file the player can open, seek in and play. */
    static File wav(String folder, String name, int seconds) throws Exception {
        File dir = new File(storage(), folder);
        dir.mkdirs();
        // 8 kHz x 1 channel x 1 byte per sample = 8000 bytes per second. 60 s gives 480000 bytes.
        int data = 8000 * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        // RIFF size is the file length minus 8 (36 + data). The 16-byte fmt chunk says PCM, mono,
        // 8000 Hz, 8000 bytes/s, block 1, 8 bits.
        b.put("RIFF".getBytes()).putInt(36 + data).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(data);
        byte[] bytes = b.array();
        // 8-bit PCM is unsigned, so 0x80 is the silent midpoint.
        for (int i = 44; i < bytes.length; i++) bytes[i] = (byte) 0x80;
        File f = new File(dir, name);
        java.nio.file.Files.write(f.toPath(), bytes);
        return f;
    }

    /** Stores the file as a favourite video and returns the stored row. */
    static ModelVideo store(File f) throws Exception {
        return io(() -> {
            NixonDatabase.getInstance(app()).getDao().insertVideo(new ModelVideo(0, f.getName(), f.getParent(),
                    f.getParentFile().getName(), f.getAbsolutePath(), f.length(), 0L, 0L, 0L, "720", "1280",
                    false, 0, false, true, true));
            // The stored row is found again among the favourites by absolute path.
            for (ModelVideo v : NixonDatabase.getInstance(app()).getDao().getFavouriteVideos()) {
                if (f.getAbsolutePath().equals(v.getPath())) return v;
            }
            throw new AssertionError("not stored: " + f);
        });
    }

    /** The app's "Files_Records" preferences, made the ones AppPrefs holds (it keeps them statically). */
    static android.content.SharedPreferences prefs() {
        // AppPrefs keeps its preferences statically, so they are pointed at this test's
        // application.
        app.media.delete.AppPrefs.prefs = app().getSharedPreferences("Files_Records", android.content.Context.MODE_PRIVATE);
        return app.media.delete.AppPrefs.prefs;
    }

    static ModelVideo current() throws Exception {
        return io(() -> NixonDatabase.getInstance(app()).getDao().getCurrentVideo());
    }

    /** A created VideoService that bindService hands to whoever binds it. */
    static VideoService service() {
        // Done before the service is built, so it reads this test's preferences.
        prefs();
        Intent intent = new Intent(app(), VideoService.class);
        VideoService service = Robolectric.buildService(VideoService.class, intent).create().get();
        // Makes a later bindService for this intent hand back this instance's binder.
        Shadows.shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app(), VideoService.class), service.onBind(intent));
        return service;
    }

    /** Lets the clock run: main-looper tasks and the player's own thread both move on. */
    static void run(int millis) throws Exception {
        // Runs in 10 ms steps, so anything under 10 ms advances nothing.
        for (int i = 0; i < millis / 10; i++) {
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
            // The real sleep gives the player's own thread time to move between looper steps.
            Thread.sleep(1);
        }
    }

    /** Waits with the clock running, so the player's thread gets on too. */
    static void await(java.util.function.BooleanSupplier ready, String what) throws Exception {
        // Gives up after 3000 x 10 ms = 30 s of looper time.
        for (int i = 0; i < 3000; i++) {
            if (ready.getAsBoolean()) return;
            run(10);
        }
        throw new AssertionError("never happened: " + what);
    }

    /** The player screen with its service bound, as the app opens it. */
    static com.jaldezo.sdplayer.tabVideo.VideoPlayerActivity playerScreen(VideoService service) throws Exception {
        com.jaldezo.sdplayer.tabVideo.VideoPlayerActivity screen = Robolectric.buildActivity(
                com.jaldezo.sdplayer.tabVideo.VideoPlayerActivity.class).setup().get();
        // Binding completes through the main looper, so it is waited for.
        await(() -> screen.service == service, "service bound");
        return screen;
    }

    /** Stores the file, makes it the playing video and starts the service on it. */
    static VideoService playing(File f) throws Exception {
        ModelVideo v = store(f);
        // Marked playing before the service is built, so the service has that video to load.
        io(() -> { NixonDatabase.getInstance(app()).getDao().setVideoPlaying(v); return null; });
        VideoService service = service();
        await(() -> service.player.getCurrentMediaItem() != null, "media item");
        return service;
    }

    static String uri(VideoService service) {
        return service.player.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    static void send(String action) throws Exception {
        app().sendBroadcast(new Intent(action));
        // Idles the main looper so the broadcast is handled before this returns.
        ShadowLooper.idleMainLooper();
    }
}
