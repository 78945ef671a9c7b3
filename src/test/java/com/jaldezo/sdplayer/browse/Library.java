/*
 * Shared steps for the browse tests. fresh clears app statics and grants storage; scan runs a full
 * media scan and waits for it; sql writes rows directly. main opens the main screen, and the tap,
 * find, texts and shows helpers work on the laid-out view tree. DB reads and writes go through
 * AppHarness.io because Room refuses the main thread.
 */
package com.jaldezo.sdplayer.browse;

import static com.jaldezo.sdplayer.AppHarness.*;

import app.media.delete.AppPrefs;
import app.media.delete.MediaLoader;

import com.jaldezo.sdplayer.core.MainActivity;
import com.jaldezo.sdplayer.core.database.NixonDatabase;

import org.robolectric.Robolectric;

/** Steps shared by the browse tests: a fresh app state, a scanned library, the main screen. */
final class Library {
    private Library() {
    }

    /** Statics outlive a test while its files and preferences are new: start each test clean. */
    static void fresh() {
        NixonDatabase.instance = null;
        // Prefs and the ad are cleared for the same reason as the database instance.
        AppPrefs.prefs = null;
        MainActivity.interstitialAd = null;
        grantStorage();
    }

    /** The music tab binds MusicService: hand it the real service's binder, as a device would. */
    static void musicService() {
        // Builds the real service and registers its binder for that component. A bindService call
        // for MusicService then connects to it.
        com.jaldezo.sdplayer.services.MusicService service =
                Robolectric.buildService(com.jaldezo.sdplayer.services.MusicService.class).create().get();
        org.robolectric.Shadows.shadowOf(app()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app(), com.jaldezo.sdplayer.services.MusicService.class),
                service.onBind(new android.content.Intent()));
    }

    static void scan() throws Exception {
        boolean[] done = {false};
        // The callback sets a flag that until polls for about 4 s.
        MediaLoader.Companion.startFullScan(app(), () -> done[0] = true);
        until(() -> done[0], "scan");
    }

    static void sql(String statement) throws Exception {
        io(() -> {
            // Raw SQL on the writable database, bypassing the DAO. The null return satisfies
            // Callable.
            NixonDatabase.getInstance(app()).getOpenHelper().getWritableDatabase().execSQL(statement);
            return null;
        });
    }

    static MainActivity main() throws Exception {
        // setup runs create, start and resume; the 300 ms idle lets the first database loads reach
        // the screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(300);
        return main;
    }

    /** Lays the screen out, then taps the nearest clickable view holding the given text. */
    static void tap(android.app.Activity activity, String text) throws Exception {
        // Laying the screen out first makes RecyclerView rows exist as views before the search.
        screen(activity);
        // find returns the first exact text match in depth-first order. The loop below then climbs
        // to the first clickable ancestor, such as the row holding a label.
        android.view.View hit = find(activity.getWindow().getDecorView(), text);
        if (hit == null) throw new AssertionError("no view shows " + text + " in\n" + screen(activity));
        while (!hit.isClickable()) hit = (android.view.View) hit.getParent();
        hit.performClick();
        idle(100);
    }

    /** The same inside a dialog's window. */
    static void tapIn(android.app.Dialog dialog, String text) throws Exception {
        android.view.View root = dialog.getWindow().getDecorView();
        // Dialogs lay out through texts here, with a height that wraps their content.
        String shown = texts(root);
        android.view.View hit = find(root, text);
        if (hit == null) throw new AssertionError("no view shows " + text + " in\n" + shown);
        while (!hit.isClickable()) hit = (android.view.View) hit.getParent();
        hit.performClick();
        idle(100);
    }

    private static android.view.View find(android.view.View v, String text) {
        // The comparison is exact: "Road" does not match "Road trip".
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View hit = find(g.getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** Every visible text under a window's root (a dialog's), laid out first. */
    static String texts(android.view.View root) {
        // Width is exactly 1080 and height at most 1920, so a dialog takes the height its content
        // needs, and layout uses that measured height.
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(android.view.View v, StringBuilder out) {
        if (v.getVisibility() != android.view.View.VISIBLE) return;
        // Unlike the screen dump, empty TextViews are kept here and add an empty line.
        if (v instanceof android.widget.TextView) out.append(((android.widget.TextView) v).getText()).append('\n');
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    static <T> T first(android.view.View v, Class<T> type) {
        // Depth first, the root included. Returns null when no view of the type exists.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T hit = first(g.getChildAt(i), type);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** The names in a table, one a line, as stored. */
    static String names(String table) throws Exception {
        return io(() -> {
            StringBuilder out = new StringBuilder();
            // No ORDER BY, so rows come in whatever order SQLite returns them.
            try (android.database.Cursor c = NixonDatabase.getInstance(app()).query("SELECT name FROM " + table, null)) {
                while (c.moveToNext()) out.append(c.getString(0)).append('\n');
            }
            return out.toString();
        });
    }

    static boolean shows(android.app.Activity activity, String... texts) {
        String shown = screen(activity);
        // Each text is a substring check on the whole dump, so "loved song" matches "loved
        // song.mp3".
        for (String t : texts) if (!shown.contains(t)) return false;
        return true;
    }
}
