/*
 * Tests each action of the options sheet opened from a video row's more button, against one file,
 * Movies/holiday.mp4, that is scanned into the library before every test. choose() opens the
 * sheet, checks that its title names that file and taps one action. Each test then checks the
 * dialog, database rows, file on disk or started intent that the action leads to, retrying with
 * until() where the result may appear later. The two subtitle tests point the subtitles-server
 * preference at a local SubtitleServer serving a cache folder, one of them at an address where
 * nothing is listening.
 */
package com.jaldezo.sdplayer.browse;

import static com.jaldezo.sdplayer.AppHarness.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.subtitles.SubtitlesDialog;
import app.subtitles.VideoPropertiesDialog;

import com.jaldezo.sdplayer.R;
import org.opensubtitles.rest.SubtitleServer;
import com.jaldezo.sdplayer.core.MainActivity;
import com.jaldezo.sdplayer.core.database.NixonDatabase;
import com.jaldezo.sdplayer.models.ModelPlaylistVideo;
import com.jaldezo.sdplayer.models.ModelVideo;
import com.jaldezo.sdplayer.privateFolder.PrivateAuthenticateActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The options sheet of a row of the Videos page (its more button) and what each action does. */
@RunWith(RobolectricTestRunner.class)
public class VideoOptionsTest {
    private MainActivity main;
    /**
     * The scanned video file, which the tests delete, rename, share and compare against.
     */
    private File clip;

    @Before
    public void setUp() throws Exception {
        Library.fresh();
        clip = media("Movies", "holiday.mp4");
        Library.scan();
        main = Library.main();
        Library.tap(main, "Videos");
        // Waits for the row so that the more button exists before choose() looks it up.
        until(() -> Library.shows(main, "holiday.mp4"), "video row");
    }

    /** Opens the sheet from the row's more button and taps one of its actions. */
    private void choose(int button) throws Exception {
        // findViewById returns the first btn_more in the activity, which with a single video is
        // the holiday.mp4 row.
        main.findViewById(R.id.btn_more).performClick();
        idle(100);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Makes sure the sheet belongs to the expected row before any action is tapped.
        assertEquals("holiday.mp4", ((android.widget.TextView) sheet.findViewById(R.id.bottom_sheet_title)).getText().toString());
        sheet.findViewById(button).performClick();
        idle(100);
    }

    @Test
    public void propertiesShowTheVideosNameLocationAndSize() throws Exception {
        choose(R.id.button_properties);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VideoPropertiesDialog);
        String shown = Library.texts(dialog.getWindow().getDecorView());
        // The size must read 4 B for this clip, and the message argument prints the whole dialog
        // text if the check fails.
        assertTrue(shown, shown.contains("holiday.mp4") && shown.contains(clip.getAbsolutePath()) && shown.contains("4 B"));
    }

    @Test
    public void addToPlaylistPutsTheVideoInTheTickedPlaylist() throws Exception {
        // The playlist is inserted straight into the database through io(). The Playlist tab is
        // then checked to show it empty, so the later 1 videos is a real change.
        io(() -> { NixonDatabase.getInstance(app()).getDao().insertPlaylistVideo(new ModelPlaylistVideo(0, "Road trip")); return null; });
        Library.tap(main, "Playlist");
        until(() -> Library.shows(main, "Road trip", "0 videos"), "empty playlist row");
        Library.tap(main, "Videos");
        choose(R.id.button_playlists);
        until(() -> Library.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Road trip"), "playlists listed");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.checkbox)).performClick();
        // Any exception from rows() counts as not yet, so the wait keeps polling instead of
        // failing.
        until(() -> { try { return rows("playlists_items_video") == 1; } catch (Exception e) { return false; } }, "video added");
        Library.tap(main, "Playlist");
        // Returning to the Playlist tab must show the count refreshed from 0 to 1.
        until(() -> Library.shows(main, "Road trip", "1 videos"), "count refreshed");
    }

    @Test
    public void aTickedPlaylistKeepsTheVideoWhileTheListScrolls() throws Exception {
        io(() -> {
            // Forty playlists give the dialog's list enough rows to scroll.
            for (int i = 0; i < 40; i++) NixonDatabase.getInstance(app()).getDao().insertPlaylistVideo(new ModelPlaylistVideo(0, "List " + i));
            return null;
        });
        choose(R.id.button_playlists);
        Dialog dialog = ShadowDialog.getLatestDialog();
        until(() -> Library.texts(dialog.getWindow().getDecorView()).contains("List "), "playlists listed");
        ((CheckBox) dialog.findViewById(R.id.checkbox)).performClick();
        until(() -> { try { return rows("playlists_items_video") == 1; } catch (Exception e) { return false; } }, "video added");
        RecyclerView list = dialog.findViewById(R.id.recycler_view_properties);
        // Scrolling moves the ticked row out of view and recycles it. Rebinding must not untick it
        // and take the video out, so exactly one row must remain.
        for (int i = 0; i < 40; i++) list.scrollBy(0, 200);
        idle(300);
        assertEquals(1, rows("playlists_items_video"));
    }

    @Test
    public void thePlayingVideoIsInBlueInTheFolderAndVideoListsAsTheyFirstShow() throws Exception {
        io(() -> {
            // The first stored video is marked playing before a new main screen is built, so the
            // blue must show on first display and not only after a refresh.
            NixonDatabase.getInstance(app()).getDao().setVideoPlaying(NixonDatabase.getInstance(app()).getDao().getAllVideos().get(0));
            return null;
        });
        MainActivity again = Library.main();
        // screen(again) is called on every poll before the colour is read.
        until(() -> { screen(again); return color(again.getWindow().getDecorView(), "Movies") == Color.BLUE; }, "folder in blue");
        Library.tap(again, "Videos");
        until(() -> { screen(again); return color(again.getWindow().getDecorView(), "holiday.mp4") == Color.BLUE; }, "video in blue");
    }

    @Test
    public void aVideoWhoseFileIsGoneLeavesTheLibraryWhenItsRowShows() throws Exception {
        // Only the file on disk is removed; its row in the videos table must disappear once the
        // Videos page shows it.
        assertTrue(clip.delete());
        MainActivity again = Library.main();
        Library.tap(again, "Videos");
        until(() -> { try { return rows("videos") == 0; } catch (Exception e) { return false; } }, "row dropped");
    }

    /** The colour of the first text under v that reads exactly so, or 0. */
    private static int color(android.view.View v, String text) {
        // Depth-first search: a TextView whose text equals the label returns its current colour,
        // any other leaf returns 0, and a group returns the first non-zero result among its
        // children in order. A match coloured 0 cannot be told apart from no match.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return ((TextView) v).getCurrentTextColor();
        if (!(v instanceof android.view.ViewGroup)) return 0;
        android.view.ViewGroup g = (android.view.ViewGroup) v;
        for (int i = 0; i < g.getChildCount(); i++) {
            int c = color(g.getChildAt(i), text);
            if (c != 0) return c;
        }
        return 0;
    }

    @Test
    public void deleteRemovesTheFileAndItsRowOnceConfirmed() throws Exception {
        choose(R.id.button_delete);
        // Delete asks first in an AlertDialog, and only its positive button removes both the file
        // and the row.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> { try { return !clip.exists() && rows("videos") == 0; } catch (Exception e) { return false; } }, "deleted");
    }

    @Test
    public void renameRenamesTheFileAndItsRow() throws Exception {
        choose(R.id.button_rename);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The rename box is pre-filled with the full current name, extension included.
        EditText name = Library.first(ask.getWindow().getDecorView(), EditText.class);
        assertEquals("holiday.mp4", name.getText().toString());
        name.setText("summer.mp4");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File renamed = new File(clip.getParentFile(), "summer.mp4");
        until(() -> renamed.exists() && !clip.exists(), "file renamed");
        // names() of the videos table must list only the new name, one name per line.
        until(() -> { try { return Library.names("videos").equals("summer.mp4\n"); } catch (Exception e) { return false; } }, "row renamed");
    }

    @Test
    public void onlineSubtitlesFoundByTheVideosNameDownloadIntoTheSubtitlesFolder() throws Exception {
        File served = new File(app().getCacheDir(), "served");
        served.mkdirs();
        java.nio.file.Files.write(new File(served, "holiday trip.en.srt").toPath(), "1\n00:00:01,000 --> 00:00:02,000\nHello\n".getBytes("UTF-8"));
        // Two files are served, one whose name holds the query and one that does not, so the
        // search must filter rather than list everything.
        java.nio.file.Files.write(new File(served, "other.srt").toPath(), new byte[]{1});
        // try-with-resources closes the server when the test ends, even when a check fails.
        try (SubtitleServer server = new SubtitleServer(served)) {
            androidx.preference.PreferenceManager.getDefaultSharedPreferences(app()).edit()
                    .putString(app().getString(R.string.key_subtitles_server), server.address()).commit();
            choose(R.id.button_online_subtitles);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The query is the video's name without its extension.
            assertEquals("holiday", ((EditText) dialog.findViewById(R.id.edit_query)).getText().toString());
            dialog.findViewById(R.id.btn_search).performClick();
            until(() -> Library.texts(dialog.getWindow().getDecorView()).contains("holiday trip.en.srt"), "search hits");
            assertFalse(Library.texts(dialog.getWindow().getDecorView()).contains("other.srt"));

            Library.tapIn(dialog, "holiday trip.en.srt");
            File saved = new File(new File(storage(), "Subtitles"), "holiday trip.en.srt");
            // Waits until the saved copy reaches the served length, then compares the two byte for
            // byte.
            until(() -> saved.length() == new File(served, "holiday trip.en.srt").length(), "subtitle saved");
            assertArrayEquals(java.nio.file.Files.readAllBytes(new File(served, "holiday trip.en.srt").toPath()),
                    java.nio.file.Files.readAllBytes(saved.toPath()));
        }
    }

    @Test
    public void aNameWithoutADotIsSearchedWholeAndAnUnreachableServiceFindsNothing() throws Exception {
        File served = new File(app().getCacheDir(), "served");
        served.mkdirs();
        String gone;
        // The server is opened only to learn an address and closed at once, so nothing answers
        // there when the search runs.
        try (SubtitleServer server = new SubtitleServer(served)) {
            gone = server.address();
        }
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putString(app().getString(R.string.key_subtitles_server), gone).commit();
        ModelVideo video = io(() -> NixonDatabase.getInstance(app()).getDao().getAllVideos().get(0));
        // Only the model object is renamed, giving a name with no dot that must be used whole as
        // the query.
        video.setName("holiday");
        // The dialog is opened directly with that model, since the row itself still carries the
        // dotted name.
        new SubtitlesDialog(video).show(main.getSupportFragmentManager(), "");
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("holiday", ((EditText) dialog.findViewById(R.id.edit_query)).getText().toString());
        dialog.findViewById(R.id.btn_search).performClick();
        // A search that cannot reach the service ends with the no_sub_found toast and closes the
        // dialog.
        until(() -> main.getString(R.string.no_sub_found).equals(ShadowToast.getTextOfLatestToast()), "nothing found");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareOffersTheFileToOtherApps() throws Exception {
        choose(R.id.button_share);
        // Share starts a chooser that wraps an ACTION_SEND intent.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be a content URI with read permission granted, and reading it through
        // the content resolver must give the file's exact bytes.
        assertEquals("content", stream.getScheme());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (java.io.InputStream in = app().getContentResolver().openInputStream(stream)) {
            assertArrayEquals(java.nio.file.Files.readAllBytes(clip.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void moveToPrivateAsksForThePasscodeFirst() throws Exception {
        choose(R.id.button_move_to_private);
        // Moving to the private folder first starts PrivateAuthenticateActivity, so the passcode
        // is asked for before anything moves.
        assertEquals(PrivateAuthenticateActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
