/*
 * Tests the video tab's Playlist page. The favourite buttons must open FavouritesBrowserActivity
 * with the matching pId and list only favourites. A favourite song renamed from its options sheet
 * must change both the file and its row. A playlist deleted from its row must leave the table and
 * the screen. Each test starts from Library.fresh, seeds data by scanning files or by direct SQL,
 * and polls with until because the screens load from the database asynchronously.
 */
package com.jaldezo.sdplayer.browse;

import static com.jaldezo.sdplayer.AppHarness.*;
import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.jaldezo.sdplayer.R;
import com.jaldezo.sdplayer.core.MainActivity;
import com.jaldezo.sdplayer.tabVideo.FavouritesBrowserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The Playlist page of the video tab: the favourites buttons and the playlist rows. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistTabTest {
    @Before
    public void setUp() {
        Library.fresh();
    }

    @Test
    public void favouriteButtonsOpenTheFavouriteVideosAndSongs() throws Exception {
        media("Movies", "loved clip.mp4");
        media("Movies", "plain clip.mp4");
        media("Music", "loved song.mp3");
        media("Music", "plain song.mp3");
        Library.scan();
        // Favourites are set in SQL after the scan, so only the "loved" file of each pair is
        // marked.
        Library.sql("UPDATE videos SET isFavourite = 1 WHERE name = 'loved clip.mp4'");
        Library.sql("UPDATE musics SET isFavourite = 1 WHERE name = 'loved song.mp3'");
        MainActivity main = Library.main();
        // Taps the tab label to switch the main screen to the Playlist page.
        Library.tap(main, "Playlist");

        main.findViewById(R.id.btn_favourite_videos).performClick();
        // open checks the started intent's target and pId before building the activity from it.
        FavouritesBrowserActivity videos = open(nextStarted(), "Favourite videos");
        until(() -> Library.shows(videos, "loved clip.mp4"), "favourite videos");
        // Absence is checked only after until has seen the loved clip, so the list has loaded.
        assertFalse(screen(videos).contains("plain clip"));

        main.findViewById(R.id.btn_favourite_music).performClick();
        FavouritesBrowserActivity songs = open(nextStarted(), "Favourite music");
        until(() -> Library.shows(songs, "loved song"), "favourite songs");
        assertFalse(screen(songs).contains("plain song"));
    }

    @Test
    public void renamingAFavouriteSongFromItsOptionsRenamesTheFileAndItsRow() throws Exception {
        java.io.File song = media("Music", "loved song.mp3");
        Library.scan();
        Library.sql("UPDATE musics SET isFavourite = 1");
        // The screen is opened directly with the pId the favourite music button uses, skipping the
        // main screen.
        Intent intent = new Intent(app(), FavouritesBrowserActivity.class).putExtra("pId", "Favourite music");
        FavouritesBrowserActivity songs = open(intent, "Favourite music");
        until(() -> Library.shows(songs, "loved song"), "favourite songs");

        // With a single song on screen, the first btn_more found belongs to its row.
        songs.findViewById(R.id.btn_more).performClick();
        idle(100);
        // The options sheet is the latest dialog; its rename button opens an AlertDialog with a
        // text field.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_rename).performClick();
        idle(100);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        Library.first(ask.getWindow().getDecorView(), android.widget.EditText.class).setText("best song.mp3");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        java.io.File renamed = new java.io.File(song.getParentFile(), "best song.mp3");
        // Both must hold: the new name exists and the old file is gone.
        until(() -> renamed.exists() && !song.exists(), "file renamed");
        // The table must hold exactly one row, now named after the new file.
        until(() -> { try { return Library.names("musics").equals("best song.mp3\n"); } catch (Exception e) { return false; } }, "row renamed");
    }

    @Test
    public void deletingAPlaylistFromItsRowRemovesIt() throws Exception {
        // The playlist is inserted with SQL only, with no media scanned.
        Library.sql("INSERT INTO playlists_video (name) VALUES ('Road trip')");
        MainActivity main = Library.main();
        Library.tap(main, "Playlist");
        until(() -> Library.shows(main, "Road trip"), "playlist row");

        // btn_more of the only playlist row asks for confirmation; the positive button confirms.
        main.findViewById(R.id.btn_more).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        until(() -> { try { return rows("playlists_video") == 0; } catch (Exception e) { return false; } }, "playlist deleted");
        // The row must disappear from the screen as well as from the table.
        until(() -> !screen(main).contains("Road trip"), "row gone");
    }

    private static FavouritesBrowserActivity open(Intent intent, String pId) {
        assertEquals(FavouritesBrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(pId, intent.getStringExtra("pId"));
        // The activity is built from the very intent checked above, extras included.
        return Robolectric.buildActivity(FavouritesBrowserActivity.class, intent).setup().get();
    }
}
