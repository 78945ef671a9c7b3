/*
 * Checks SortDialog and SleepTimerDialog on a plain activity. Clicks in the sort dialog are read
 * back from the Files_Records preferences and through MediaListHelper.sortMusics, using three
 * songs whose name, date and size orders all differ. With no saved choice, lists come out newest
 * first and the dialog preselects date and descending. The sleep timer test enters nine seconds
 * and expects a refusal toast, an unchanged SleepTimerTask.endTime and a dialog that stays added.
 */
package com.jaldezo.sdplayer.main;

import static com.jaldezo.sdplayer.AppHarness.*;
import static org.junit.Assert.*;

import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import app.media.delete.AppPrefs;
import app.media.delete.SleepTimerDialog;
import app.media.delete.SleepTimerTask;
import app.media.delete.SortDialog;

import com.jaldezo.sdplayer.R;
import com.jaldezo.sdplayer.models.ModelMusic;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The dialogs of the lists' options menu: sort order and sleep timer. */
@RunWith(RobolectricTestRunner.class)
public class ListDialogsTest {
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        // Resets the static preferences holder so the no-choice test really sees nothing saved.
        AppPrefs.prefs = null;
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private static ModelMusic song(String name, long added, long size) {
        ModelMusic m = new ModelMusic();
        m.setName(name);
        m.setDateAdded(added);
        m.setSize(size);
        return m;
    }

    private static ArrayList<ModelMusic> songs() {
        // beta was added at 2 with size 30, Alpha at 1 with size 10 and gamma at 3 with size 20,
        // so the name, date and size orders all differ.
        return new ArrayList<>(Arrays.asList(song("beta", 2, 30), song("Alpha", 1, 10), song("gamma", 3, 20)));
    }

    private static String names(ArrayList<ModelMusic> list) {
        StringBuilder out = new StringBuilder();
        for (ModelMusic m : list) out.append(m.getName()).append(' ');
        // trim drops the space after the last name.
        return out.toString().trim();
    }

    @Test
    public void sortDialogChoiceOrdersTheLists() {
        SortDialog dialog = new SortDialog(activity, activity.getWindowManager());
        dialog.show();
        dialog.findViewById(R.id.rb_by_name).performClick();
        dialog.findViewById(R.id.rb_by_ascending).performClick();

        SharedPreferences prefs = activity.getSharedPreferences("Files_Records", 0);
        assertEquals(2, prefs.getInt("sort", 0));
        assertEquals(1, prefs.getInt("sort_style", 0));
        ArrayList<ModelMusic> list = songs();
        // sortMusics reorders the list in place from the choice the dialog just stored.
        AppPrefs.MediaListHelper.INSTANCE.sortMusics(activity, list);
        assertEquals("Alpha beta gamma", names(list));

        dialog.findViewById(R.id.rb_by_size).performClick();
        dialog.findViewById(R.id.rb_by_descending).performClick();
        // The list, already in name order, is sorted again: size descending gives beta 30, gamma
        // 20, Alpha 10.
        AppPrefs.MediaListHelper.INSTANCE.sortMusics(activity, list);
        assertEquals("beta gamma Alpha", names(list));
    }

    @Test
    public void withoutAChoiceListsShowNewestFirst() {
        ArrayList<ModelMusic> list = songs();
        // With nothing saved, date added descending gives gamma 3, beta 2, Alpha 1.
        AppPrefs.MediaListHelper.INSTANCE.sortMusics(activity, list);
        assertEquals("gamma beta Alpha", names(list));
        SortDialog dialog = new SortDialog(activity, activity.getWindowManager());
        dialog.show();
        assertTrue(((android.widget.RadioButton) dialog.findViewById(R.id.rb_by_date)).isChecked());
        assertTrue(((android.widget.RadioButton) dialog.findViewById(R.id.rb_by_descending)).isChecked());
    }

    @Test
    public void sleepTimerRefusesLessThanTenSeconds() throws Exception {
        // endTime is static, so -1 is set first and any value stored by the dialog would show in
        // the check below.
        SleepTimerTask.endTime = -1;
        SleepTimerDialog dialog = new SleepTimerDialog();
        dialog.show(activity.getSupportFragmentManager(), "");
        // Runs the show transaction now so the dialog's views exist before they are filled in.
        activity.getSupportFragmentManager().executePendingTransactions();
        dialog.getEdMinutes().setText("0");
        dialog.getEdSeconds().setText("9");
        // 0 minutes and 9 seconds is one second below the ten-second minimum.
        dialog.btnSet.performClick();
        until(() -> "Set at least ten seconds".equals(ShadowToast.getTextOfLatestToast()), "atleast toast");
        assertEquals(-1, SleepTimerTask.endTime);
        // The dialog stays added after the refusal so the time can be corrected.
        assertTrue(dialog.isAdded());
    }
}
