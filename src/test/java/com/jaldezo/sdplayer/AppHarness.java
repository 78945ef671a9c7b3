/*
 * Static helpers for the app-level Robolectric tests. They grant storage permissions, write media
 * files under the folder the scan walks, and poll or wait while draining the main looper. They
 * also hold every coroutine IO thread, count table rows off the main thread, read the next started
 * activity and dump the visible text of a screen. until and idle drain the main looper between
 * sleeps, so results that background work posts to the main thread get delivered.
 */
package com.jaldezo.sdplayer;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldezo.sdplayer.core.database.NixonDatabase;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.Dispatchers;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Shared steps of the app-level tests: storage with media files, waiting, reading the screen. */
public final class AppHarness {
    private AppHarness() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Grants read and write storage through the Robolectric shadow, so permission checks pass
     * without any prompt.
     */
    public static void grantStorage() {
        Shadows.shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The folder the scan walks: external storage above Android/data/<package>. */
    public static File storage() {
        String dir = app().getExternalFilesDirs(null)[0].getAbsolutePath();
        // The path is cut at the first "Android". For example, …/0/Android/data/p/files gives
        // …/0/.
        return new File(dir.substring(0, dir.indexOf("Android")));
    }

    public static File media(String folder, String name) throws Exception {
        // folder is relative to storage(). For example, media("Music", "a.mp3") writes
        // <storage>/Music/a.mp3 with four bytes.
        File dir = new File(storage(), folder);
        dir.mkdirs();
        File f = new File(dir, name);
        java.nio.file.Files.write(f.toPath(), new byte[]{0, 1, 2, 3});
        return f;
    }

    public static void until(BooleanSupplier ready, String what) throws Exception {
        // Up to 400 rounds of 10 ms, about 4 s. The condition is checked after each drain, and
        // what names it in the failure.
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper();
            if (ready.getAsBoolean()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("never happened: " + what);
    }

    public static void idle(int millis) throws Exception {
        // Integer division: idle(305) runs 30 rounds, and anything below 10 runs none.
        for (int i = 0; i < millis / 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /** Occupies every IO thread of the coroutines until the returned latch is counted down: IO work sent meanwhile waits. */
    public static CountDownLatch holdIo() throws InterruptedException {
        // kotlinx.coroutines caps Dispatchers.IO at max(64, cores) threads by default. Dispatching
        // that many blocking tasks fills every one of them.
        int threads = Math.max(64, Runtime.getRuntime().availableProcessors());
        // busy reaches zero once every task has started; free is what they all wait on.
        CountDownLatch busy = new CountDownLatch(threads), free = new CountDownLatch(1);
        for (int i = 0; i < threads; i++) {
            Dispatchers.getIO().dispatch(EmptyCoroutineContext.INSTANCE, () -> {
                busy.countDown();
                try { free.await(); } catch (InterruptedException ignored) { }
            });
        }
        // If not all tasks start within 10 s, the ones that did are released before failing so
        // they do not stay blocked.
        if (!busy.await(10, TimeUnit.SECONDS)) {
            free.countDown();
            throw new AssertionError("never happened: every IO thread busy");
        }
        // The caller must count this down, or the IO threads stay blocked for the rest of the run.
        return free;
    }

    public static <T> T io(Callable<T> job) throws Exception {
        return Executors.newSingleThreadExecutor().submit(job).get();
    }

    public static int rows(String table) throws Exception {
        return io(() -> {
            try (android.database.Cursor c = NixonDatabase.getInstance(app()).query("SELECT COUNT(*) FROM " + table, null)) {
                c.moveToFirst();
                return c.getInt(0);
            }
        });
    }

    public static Intent nextStarted() {
        // Takes the next intent recorded by the shadow application. It returns null when no
        // activity was started.
        return Shadows.shadowOf(app()).getNextStartedActivity();
    }

    /** Every visible text on the screen, depth first, with RecyclerView rows laid out. */
    public static String screen(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Measures the decor view at exactly 1080 × 1920 and lays it out, so RecyclerViews bind
        // their rows before the texts are read.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        StringBuilder out = new StringBuilder();
        texts(root, out);
        return out.toString();
    }

    private static void texts(View v, StringBuilder out) {
        // INVISIBLE and GONE views are skipped with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out. Buttons and EditTexts are TextViews, so their text is
        // included.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), out);
        }
    }
}
