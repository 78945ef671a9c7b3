/*
 * Builds a bare activity holding the select bar above a RecyclerView of three songs, wired through
 * SelectionModeController. The tests check how long presses, taps and the close button open and
 * end selection mode. setUp fills a MusicsAdapter with songs 1 to 3 and lays the screen out. row()
 * lays it out again before every lookup so that the view holder for the position exists. The
 * listener test checks that each deselected row is reported once.
 */
package com.jaldezo.sdplayer.core;

import static com.jaldezo.sdplayer.AppHarness.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.list.callback.MusicSelectionListener;
import app.listeners.SelectionModeController;
import app.music.adapter.MusicsAdapter;

import com.jaldezo.sdplayer.R;
import com.jaldezo.sdplayer.models.ModelMusic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The selection bar of the song lists: a long press opens it, the last deselection closes it. */
@RunWith(RobolectricTestRunner.class)
public class SelectionBarTest {
    private AppCompatActivity activity;
    private RecyclerView list;
    private View bar;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // Inflated against root with attachToRoot false, so it gets LinearLayout params and is
        // added explicitly below.
        bar = activity.getLayoutInflater().inflate(R.layout.layout_select_bar, root, false);
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        root.addView(bar);
        // A fixed height of 1500 gives the list room to lay out its rows in the test.
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1500));
        activity.setContentView(root);
        MusicsAdapter adapter = new MusicsAdapter(activity);
        // The controller instance is not stored; the tests observe it only through the bar's
        // visibility and the adapter.
        new SelectionModeController(activity, adapter, bar);
        ArrayList<ModelMusic> songs = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            ModelMusic song = new ModelMusic();
            song.setId(i);
            song.setName("song " + i);
            songs.add(song);
        }
        adapter.updateList(songs);
        list.setAdapter(adapter);
        screen(activity);
    }

    private View row(int position) {
        screen(activity);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which
        // would throw here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void longPressShowsTheBarAndDeselectingTheLastRowHidesIt() {
        assertEquals(View.GONE, bar.getVisibility());
        // The long press selects row 0 and starts selection mode, which shows the bar.
        row(0).performLongClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        row(1).performClick();          // a tap while selecting adds the row
        row(0).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        row(1).performClick();          // the last selected row: selection mode ends
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void closeButtonDeselectsEverythingAndHidesTheBar() {
        row(0).performLongClick();
        // A second long press while selecting adds row 2 to the selection.
        row(2).performLongClick();
        bar.findViewById(R.id.btn_close).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        // Selection mode is over: a tap no longer selects (it would play instead).
        assertEquals(-1, ((MusicsAdapter) list.getAdapter()).firstSelectedPosition());
    }

    @Test
    public void closeButtonReportsEachSelectedRowRemovedOnce() {
        List<String> removed = new ArrayList<>();
        ((MusicsAdapter) list.getAdapter()).setListener(new MusicSelectionListener() {
            @Override public void onSelectionEnded() { }
            @Override public void onSelectionStarted() { }
            @Override public void onAdd(ModelMusic m) { }
            @Override public void onRemove(ModelMusic m) { removed.add(m.getName()); }
        });
        row(0).performLongClick();
        row(1).performClick();
        row(0).performClick();          // deselected before the close
        bar.findViewById(R.id.btn_close).performClick();
        // song 1 comes from the tap that deselected row 0 and song 2 from the close, so the close
        // must not report song 1 a second time.
        assertEquals(Arrays.asList("song 1", "song 2"), removed);
    }
}
