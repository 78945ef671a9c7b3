package com.jaldezo.sdplayer.browse;

import static com.jaldezo.sdplayer.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.jaldezo.sdplayer.R;
import com.jaldezo.sdplayer.core.MainActivity;
import com.jaldezo.sdplayer.searchTab.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

        shadowOf(main).clickMenuItem(R.id.item_search);
        Intent next = nextStarted();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
        idle(300);
        Toolbar toolbar = search.findViewById(R.id.toolbar_search);
        SearchView box = (SearchView) toolbar.getMenu().findItem(R.id.item_search).getActionView();
        box.setQuery("ROCK", false);

        // LIKE %q% ignores case, so "ROCK" finds "Hard Rocks" and "rock clip" but nothing else.
        until(() -> Library.shows(search, "Hard Rocks.mp3", "rock clip.mp4"), "search results");
        String shown = screen(search);
        assertFalse(shown, shown.contains("Jazz Night") || shown.contains("beach"));
    }
}
