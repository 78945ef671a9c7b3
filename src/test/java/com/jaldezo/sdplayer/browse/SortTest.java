/*
 * Checks the sort dialog from the tabs' menu. Choosing name order and ascending saves the choice
 * in Files_Records at once, and pressing Apply re-sorts the Videos page and closes the dialog.
 * Three files of 10, 20 and 30 bytes make the size order the reverse of the name order, so the
 * change is visible on the page. order() tests the sequence by where each name first appears in
 * the screen's text.
 */
package com.jaldezo.sdplayer.browse;

import static com.jaldezo.sdplayer.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import app.media.delete.SortDialog;

import com.jaldezo.sdplayer.R;
import com.jaldezo.sdplayer.core.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The sort dialog of the tabs' menu and the order of the lists built after it. */
@RunWith(RobolectricTestRunner.class)
public class SortTest {
    @Before
    public void setUp() {
        Library.fresh();
    }

    @Test
    public void sortingByNameAscendingReordersTheVideoList() throws Exception {
        // Saved order: largest first, the reverse of the name order.
        String[] names = {"alpha.mp4", "bravo.mp4", "charlie.mp4"};
        for (int i = 0; i < names.length; i++) {
            // File i gets 10*(i+1) bytes: alpha 10, bravo 20 and charlie 30.
            java.nio.file.Files.write(media("Movies", names[i]).toPath(), new byte[10 * (i + 1)]);
        }
        // Saved before the scan, so the first list is built from sort 3 and style 2, which the
        // wait below expects to show largest first.
        app().getSharedPreferences("Files_Records", 0).edit().putInt("sort", 3).putInt("sort_style", 2).commit();
        Library.scan();
        MainActivity main = Library.main();
        Library.tap(main, "Videos");
        until(() -> order(main, "charlie.mp4", "bravo.mp4", "alpha.mp4"), "largest first");

        shadowOf(main).clickMenuItem(R.id.item_sort);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SortDialog);
        dialog.findViewById(R.id.rb_by_name).performClick();
        dialog.findViewById(R.id.rb_by_ascending).performClick();
        // The radio buttons store their values as soon as they are clicked, before Apply: 2 with 1
        // is what name and ascending write.
        assertEquals(2, main.getSharedPreferences("Files_Records", 0).getInt("sort", 0));
        assertEquals(1, main.getSharedPreferences("Files_Records", 0).getInt("sort_style", 0));
        dialog.findViewById(R.id.btn_refresh_lists).performClick();

        until(() -> order(main, "alpha.mp4", "bravo.mp4", "charlie.mp4"), "name order after Apply");
        // Apply also dismisses the dialog once the list has been rebuilt.
        assertFalse(dialog.isShowing());
    }

    /**
     * Each name must first appear strictly after the previous one. A missing name gives -1, which
     * is never above last, so it fails; first-appearance positions 5, 40, 80 pass, while 5, 80, 40
     * fail at the third name.
     */
    private static boolean order(android.app.Activity activity, String... names) {
        String shown = screen(activity);
        int last = -1;
        for (String name : names) {
            int at = shown.indexOf(name);
            if (at <= last) return false;
            last = at;
        }
        return true;
    }
}
