/*
 * Exercises the private lists for videos (type 70), images (80) and audios (90). Adding a picked
 * file moves it into that type's external files folder. Tapping a row opens the matching viewer,
 * and a long press shows a delete bar and turns the add button into a move-out button. Each list
 * is started with the private_type extra and is used only once its adapter is set. Hidden files
 * are written straight into the per-type folders Pri_vid, Pri_Img and Pri_aud with no extension,
 * and the lister lists them under that name.
 */
package com.jaldezo.sdplayer.privatefolder;

import static com.jaldezo.sdplayer.AppHarness.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldezo.sdplayer.R;
import com.jaldezo.sdplayer.privateFolder.PrivateListerActivity;
import com.jaldezo.sdplayer.privateFolder.viewer.AudioViewer;
import com.jaldezo.sdplayer.privateFolder.viewer.ImageViewer;
import com.jaldezo.sdplayer.privateFolder.viewer.VideoViewer;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Issue 7: the private lists — add a file, open it, move it out, delete it. */
@RunWith(RobolectricTestRunner.class)
public class PrivateListerTest {

    /**
     * Builds the list for one type and waits until its RecyclerView has an adapter. The adapter is
     * not there right after setup, so callers must not touch rows before this returns.
     */
    private static PrivateListerActivity lister(int type) throws Exception {
        Intent intent = new Intent(app(), PrivateListerActivity.class).putExtra("private_type", type);
        PrivateListerActivity a = Robolectric.buildActivity(PrivateListerActivity.class, intent).setup().get();
        until(() -> a.recyclerView.getAdapter() != null, "list loaded");
        return a;
    }

    /** A file already hidden in the private folder (stored without its extension). */
    private static File hidden(String folder, String name) throws Exception {
        File f = new File(app().getExternalFilesDir(folder), name);
        // Four arbitrary bytes; the tests only need the file to exist and be listed.
        Files.write(f.toPath(), new byte[]{0, 1, 2, 3});
        return f;
    }

    private static View row(PrivateListerActivity a, int position) {
        // screen(a) runs before the lookup because findViewHolderForAdapterPosition finds only
        // rows that are currently bound.
        screen(a);
        RecyclerView.ViewHolder h = a.recyclerView.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, h);
        return h.itemView;
    }

    @Test
    public void addingAFileMovesItIntoThePrivateFolder() throws Exception {
        File picked = media("DCIM", "clip.mp4");
        PrivateListerActivity a = lister(70);
        a.findViewById(R.id.layoutAdd).performClick();
        ShadowActivity.IntentForResult request = Shadows.shadowOf(a).getNextStartedActivityForResult();
        assertEquals(11, request.requestCode);
        assertEquals("video/*", request.intent.getType());
        // Feeds the picker's result back directly as a file Uri of the original.
        Shadows.shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The original is gone as soon as the result is handled, before any toast reports the
        // move.
        assertFalse(picked.exists());
        // The copy runs off the main thread, which reports the move once it is done.
        assertNull(ShadowToast.getTextOfLatestToast());
        until(() -> "Moved to private folder".equals(ShadowToast.getTextOfLatestToast()), "copy done");
        // The copy lands in Pri_vid as "clip", without its .mp4 extension.
        assertTrue(new File(a.getExternalFilesDir("Pri_vid"), "clip").exists());
        // Advances the main looper by a second, after which the list reloads and shows the one new
        // file.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the list reloads a second later
        until(() -> a.recyclerView.getAdapter().getItemCount() == 1, "list reloaded");
        assertTrue(screen(a).contains("clip"));
    }

    @Test
    public void cancelledPickerKeepsTheFile() throws Exception {
        File picked = media("DCIM", "photo.png");
        PrivateListerActivity a = lister(80);
        a.findViewById(R.id.layoutAdd).performClick();
        ShadowActivity.IntentForResult request = Shadows.shadowOf(a).getNextStartedActivityForResult();
        assertEquals(12, request.requestCode);
        // Even with data attached, RESULT_CANCELED must leave the file in place and the image
        // folder empty.
        Shadows.shadowOf(a).receiveResult(request.intent, Activity.RESULT_CANCELED, new Intent().setData(Uri.fromFile(picked)));
        assertTrue(picked.exists());
        assertEquals(0, a.getExternalFilesDir("Pri_Img").list().length);
    }

    @Test
    public void aPickedFileWithNoExtensionOrNoPathStaysWhereItIs() throws Exception {
        File picked = media("DCIM", "clip");
        PrivateListerActivity a = lister(70);
        // Two unusable picks, a file with no extension and a content Uri with no file path behind
        // it; neither may move anything.
        for (Uri uri : new Uri[]{Uri.fromFile(picked), Uri.parse("content://nowhere/clip")}) {
            a.findViewById(R.id.layoutAdd).performClick();
            ShadowActivity.IntentForResult request = Shadows.shadowOf(a).getNextStartedActivityForResult();
            Shadows.shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        }
        assertTrue(picked.exists());
        assertEquals(0, a.getExternalFilesDir("Pri_vid").list().length);
    }

    @Test
    public void closingTheAudioViewerStopsItsPositionRefresh() throws Exception {
        File f = hidden("Pri_aud", "secret");
        ActivityController<AudioViewer> viewer = Robolectric.buildActivity(AudioViewer.class,
                new Intent(app(), AudioViewer.class).setData(Uri.parse(f.getAbsolutePath()))).setup();
        // Two seconds of main-looper time let the viewer post its periodic message 0 on handler.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(viewer.get().handler.hasMessages(0));
        // Taking the viewer through destroy must remove the pending message.
        viewer.pause().stop().destroy();
        assertFalse(viewer.get().handler.hasMessages(0));
    }

    @Test
    public void tappingAFileOpensItInItsViewer() throws Exception {
        // Each row holds the private_type, the folder and the viewer class that a tap must open.
        Object[][] kinds = {{70, "Pri_vid", VideoViewer.class}, {80, "Pri_Img", ImageViewer.class}, {90, "Pri_aud", AudioViewer.class}};
        for (Object[] k : kinds) {
            File f = hidden((String) k[1], "secret");
            PrivateListerActivity a = lister((Integer) k[0]);
            row(a, 0).performClick();
            Intent open = nextStarted();
            assertEquals(((Class<?>) k[2]).getName(), open.getComponent().getClassName());
            assertEquals(f.getAbsolutePath(), open.getData().toString());
            // Building the viewer from that intent checks that it stays open on the extensionless
            // file.
            Activity viewer = Robolectric.buildActivity(((Class<? extends Activity>) k[2]), open).setup().get();
            assertFalse(viewer.isFinishing());
        }
    }

    @Test
    public void tapWhileDeleteBarShownOnlyClosesIt() throws Exception {
        hidden("Pri_Img", "secret");
        PrivateListerActivity a = lister(80);
        // A long press shows the delete bar and relabels the add button "Move Out".
        row(a, 0).performLongClick();
        assertEquals(View.VISIBLE, a.layoutDelete.getVisibility());
        assertEquals("Move Out", a.addNameText.getText().toString());
        // A tap while the bar is shown only hides it and restores the "Add Image" label; no viewer
        // starts.
        row(a, 0).performClick();
        assertEquals(View.GONE, a.layoutDelete.getVisibility());
        assertEquals("Add Image", a.addNameText.getText().toString());
        assertNull(nextStarted());
    }

    @Test
    public void movingOutPutsTheFileInThePublicFolder() throws Exception {
        File f = hidden("Pri_aud", "song");
        PrivateListerActivity a = lister(90);
        row(a, 0).performLongClick();
        // With the bar shown, the add button moves the selected file out.
        a.findViewById(R.id.layoutAdd).performClick();
        assertFalse(f.exists());
        assertEquals(0, a.getExternalFilesDir("Pri_aud").list().length);
        // Moved out, the file gets the .mp3 extension back, under "Public Audios" in storage().
        assertTrue(new File(storage(), "Public Audios/song.mp3").exists());
        assertEquals(View.GONE, a.layoutDelete.getVisibility());
    }

    @Test
    public void deletingRemovesTheFile() throws Exception {
        File f = hidden("Pri_vid", "clip");
        PrivateListerActivity a = lister(70);
        row(a, 0).performLongClick();
        // With the row selected by the long press, the delete button removes the file, toasts
        // "deleted" and reloads the now-empty list.
        a.findViewById(R.id.layoutDelete).performClick();
        assertFalse(f.exists());
        assertEquals("deleted", ShadowToast.getTextOfLatestToast());
        until(() -> a.recyclerView.getAdapter().getItemCount() == 0, "list reloaded");
    }
}
