/*
 * Tests the search screen. It is reached through the main screen's search menu item and reads
 * queries from a SearchView in its toolbar. Results cover the video and music tables with matching
 * that ignores case. Other checks: only the latest query's rows show after a change, typing works
 * after pause and resume, typing keeps the keyboard open while submitting hides it, and leaving
 * before the search work runs throws no uncaught exception. The leaving check blocks the coroutine
 * IO pool with holdIo so the work is still queued when the screen is destroyed.
 */
package com.jaldezo.sdplayer.browse;

import static com.jaldezo.sdplayer.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.jaldezo.sdplayer.R;
import com.jaldezo.sdplayer.core.MainActivity;
import com.jaldezo.sdplayer.searchTab.SearchActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The search screen, reached from the tabs' menu; both tabs take the typed query. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Before
    public void setUp() {
        Library.fresh();
    }

    @Test
    public void typingAQueryShowsTheVideosAndSongsWhoseNameHoldsIt() throws Exception {
        media("Music", "Hard Rocks.mp3");
        media("Music", "Jazz Night.mp3");
        media("Movies", "rock clip.mp4");
        media("Movies", "beach.mp4");
        Library.scan();
        MainActivity main = Library.main();

        // Choosing the search item must start SearchActivity; that intent is then used to build
        // it.
        shadowOf(main).clickMenuItem(R.id.item_search);
        Intent next = nextStarted();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
        idle(300);
        Toolbar toolbar = search.findViewById(R.id.toolbar_search);
        // The SearchView is the action view of the toolbar's search item.
        SearchView box = (SearchView) toolbar.getMenu().findItem(R.id.item_search).getActionView();
        // false sets the text without submitting it.
        box.setQuery("ROCK", false);

        // LIKE %q% ignores case, so "ROCK" finds "Hard Rocks" and "rock clip" but nothing else.
        until(() -> Library.shows(search, "Hard Rocks.mp3", "rock clip.mp4"), "search results");
        String shown = screen(search);
        // The shown text is the failure message, so a wrong result prints the screen.
        assertFalse(shown, shown.contains("Jazz Night") || shown.contains("beach"));
    }

    @Test
    public void aChangeAfterTwoSearchesShowsOnlyTheSecondQuerysRows() throws Exception {
        media("Movies", "Sky Diving.mp4");
        java.io.File night = media("Movies", "city night.mp4");
        Library.scan();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        idle(300);
        // Two queries in a row: the second must fully replace the first query's rows.
        box(search).setQuery("sky", false);
        until(() -> Library.shows(search, "Sky Diving.mp4"), "first results");
        box(search).setQuery("night", false);
        until(() -> Library.shows(search, "city night.mp4") && !Library.shows(search, "Sky Diving.mp4"), "second results");

        // Only city night.mp4 is listed, so the first btn_more is its row's.
        search.findViewById(R.id.btn_more).performClick();
        idle(100);
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The sheet title confirms which item the options apply to.
        assertEquals("city night.mp4", ((android.widget.TextView) sheet.findViewById(R.id.bottom_sheet_title)).getText().toString());
        sheet.findViewById(R.id.button_rename).performClick();
        idle(100);
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        Library.first(ask.getWindow().getDecorView(), android.widget.EditText.class).setText("city night out.mp4");
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The rename changes the videos table while the second query is showing.
        until(() -> { try { return Library.names("videos").contains("city night out.mp4"); } catch (Exception e) { return false; } }, "row renamed");
        // Time for any update the change sets off to reach the screen before it is read.
        idle(500);
        String shown = screen(search);
        // After the change, the first query's row must not come back.
        assertTrue(shown, shown.contains("city night out.mp4") && !shown.contains("Sky Diving"));
    }

    private static SearchView box(SearchActivity search) {
        Toolbar toolbar = search.findViewById(R.id.toolbar_search);
        return (SearchView) toolbar.getMenu().findItem(R.id.item_search).getActionView();
    }

    @Test
    public void typingAfterComingBackToTheScreenStillShowsResults() throws Exception {
        media("Music", "Hard Rocks.mp3");
        media("Movies", "rock clip.mp4");
        Library.scan();
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class).setup();
        idle(300);
        // pause then resume puts the activity through the lifecycle a screen-off and screen-on
        // would.
        screen.pause().resume();   // e.g. the screen turned off and on
        idle(300);

        box(screen.get()).setQuery("rock", false);
        until(() -> Library.shows(screen.get(), "Hard Rocks.mp3", "rock clip.mp4"), "search results");
    }

    @Test
    public void typingKeepsTheKeyboardOpenAndSubmittingHidesIt() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        idle(300);
        SearchView box = box(search);
        InputMethodManager keyboard = (InputMethodManager) search.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is opened on the SearchView's text field, so its later state can be
        // checked.
        keyboard.showSoftInput(box.findViewById(androidx.appcompat.R.id.search_src_text), 0);

        // Typing without submitting must leave the keyboard up.
        box.setQuery("r", false);
        idle(100);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());

        // true submits the query, after which the keyboard must be hidden.
        box.setQuery("ro", true);
        idle(100);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void leavingBeforeTheSearchRunsDoesNotCrash() throws Exception {
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class).setup();
        idle(300);
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // The previous handler is saved and restored in the finally, so later tests keep the usual
        // handling.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Uncaught exceptions on any thread are collected instead of ending the run.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // With every IO thread held, the search's IO work stays queued until the latch is
            // released.
            CountDownLatch free = holdIo();
            try {
                box(screen.get()).setQuery("rock", false);
                // The activity is torn down while its search work is still waiting.
                screen.pause().stop().destroy();
            } finally {
                // Released in a finally so the IO threads never stay blocked, even if a step above
                // throws.
                free.countDown();
            }
            // The queued work runs now, after destroy, and any crash it causes is collected.
            idle(300);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // Comparing the printed list shows any collected exceptions in the failure message.
        assertEquals("[]", crashes.toString());
    }
}
