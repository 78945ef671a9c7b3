/*
 * Drives VideoPlayerActivity against a VideoService built by the harness. Most steps go through
 * the app's broadcasts sent with send(): "24" and "25" step ten seconds forward and back, and "1"
 * and "2" play and pause. The tests cover A-B repeat, subtitles, audio tracks, the brightness and
 * volume dialogs, locking and background play. The player also works on its own thread, so the
 * tests advance time with run() or await() rather than a single looper idle. Dialog RecyclerViews
 * are laid out at a fixed 1080x1920 so their rows exist to read and tap.
 */
package com.jaldezo.sdplayer.video;

import static com.jaldezo.sdplayer.AppHarness.*;
import static com.jaldezo.sdplayer.video.VideoHarness.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.media.AudioManager;
import android.os.Environment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.jaldezo.sdplayer.R;
import com.jaldezo.sdplayer.services.VideoService;
import com.jaldezo.sdplayer.tabVideo.VideoPlayerActivity;
import com.lucidsws.whatssaver.views.MyCustomPlayerView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest {
    @Test
    public void abRepeatJumpsBackToAOncePlaybackPassesB() throws Exception {
        VideoService service = playing(wav("Movies", "a.wav", 60));
        VideoPlayerActivity screen = pausedAtStart(service);
        // One forward step puts the paused player at 10 s of 60, shown as "0:10 / 1:00".
        send("24");
        assertEquals("0:10 / 1:00", text(screen, R.id.tv_seeking));
        // A is taken at 10 s; a further step to 20 s is where B is set.
        click(screen, R.id.btn_a);
        send("24");
        click(screen, R.id.btn_b);
        assertEquals("0:10", text(screen, R.id.btn_a));
        assertEquals("0:20", text(screen, R.id.btn_b));
        // A third step puts the position at 30 s, already past B. The seek listener is attached
        // only after this, so only the loop's jump is recorded.
        send("24");
        List<Long> seeks = seeks(service);
        send("1");
        // A second of playback lets the service see the position past B and seek back to A,
        // recorded as the single seek to 10000 ms.
        run(1000);
        assertEquals(List.of(10000L), seeks);

        // After the pause broadcast and a second of clock, loopStart is back to -1 and the buttons
        // read "A" and "B" again.
        send("2");
        run(1000);
        assertEquals(-1L, service.loopStart);
        assertEquals("A", text(screen, R.id.btn_a));
        assertEquals("B", text(screen, R.id.btn_b));
    }

    @Test
    public void pointsSetOutOfOrderAreSwapped() throws Exception {
        VideoService service = playing(wav("Movies", "a.wav", 60));
        VideoPlayerActivity screen = pausedAtStart(service);
        // Two steps reach 20 s, where A is set, then one step back to 10 s sets B before A.
        send("24"); send("24");
        click(screen, R.id.btn_a);
        send("25");
        click(screen, R.id.btn_b);
        // The service keeps the earlier point as the start, so the 20 s and 10 s points come out
        // as 10000 to 20000.
        assertEquals(10000L, service.loopStart);
        assertEquals(20000L, service.loopEnd);
        assertEquals("0:10", text(screen, R.id.btn_a));
        assertEquals("0:20", text(screen, R.id.btn_b));
        // Two steps reach 30 s. Setting A there, beyond B at 20 s, swaps again, so the loop
        // becomes 20000 to 30000.
        send("24"); send("24");
        click(screen, R.id.btn_a);
        assertEquals(20000L, service.loopStart);
        assertEquals(30000L, service.loopEnd);
        assertEquals("0:20", text(screen, R.id.btn_a));
        assertEquals("0:30", text(screen, R.id.btn_b));
    }

    @Test
    public void aPickedSubtitleFileIsAddedToThePlayingVideo() throws Exception {
        VideoService service = playing(wav("Movies", "a.wav", 60));
        VideoPlayerActivity screen = playerScreen(service);
        File subs = new File(Environment.getExternalStorageDirectory(), "Subs");
        subs.mkdirs();
        // A minimal SRT cue and a .txt file. The listing must show only the .srt and the parent
        // entry.
        Files.write(new File(subs, "film.srt").toPath(), "1\n00:00:01,000 --> 00:00:02,000\nHello\n".getBytes());
        Files.write(new File(subs, "notes.txt").toPath(), "x".getBytes());
        click(screen, R.id.btn_subtitle);
        DialogFragment picker = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("subtitles");
        RecyclerView list = picker.requireView().findViewById(R.id.recyclerview);
        // Opens the Subs folder by clicking its row's root view.
        tap(list, "Subs", R.id.root);
        assertEquals(List.of("Parent Folder...", "film.srt"), names(list));
        // Selects the file by its checkbox and confirms with Done, after which a text track
        // appears on the player.
        tap(list, "film.srt", R.id.checkbox);
        picker.requireView().findViewById(R.id.btnDone).performClick();
        await(() -> textTrack(service) != null, "subtitle track");
        assertEquals("application/x-subrip", textTrack(service));
        // The media URI is still the original wav, so the subtitle was attached to the playing
        // item.
        assertEquals("file://" + storage() + "/Movies/a.wav", uri(service));
    }

    @Test
    public void choosingAnAudioTrackOverridesTheSelection() throws Exception {
        VideoService service = playing(wav("Movies", "a.wav", 60));
        VideoPlayerActivity screen = playerScreen(service);
        // The wav has one audio track; waiting for it ensures the dialog has a row to list.
        await(() -> service.getTrackOptions().size() == 1, "audio track listed");
        click(screen, R.id.btn_audio_track);
        DialogFragment tracks = (DialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(screen.getString(R.string.title_audio_tracks));
        RecyclerView list = tracks.requireView().findViewById(R.id.recycler_view);
        assertEquals(List.of(service.getTrackOptions().get(0).label), names(list));
        tap(list, service.getTrackOptions().get(0).label, R.id.tv_audio_track);
        // Picking the row puts one override into the track selector's parameters and dismisses the
        // dialog.
        assertEquals(1, service.getTrackSelector().getParameters().overrides.size());
        assertNull(screen.getSupportFragmentManager().findFragmentByTag(screen.getString(R.string.title_audio_tracks)));
    }

    @Test
    public void withNoAudioTracksTheScreenSaysSo() throws Exception {
        // With this file no audio tracks are offered, and the button shows a toast instead of
        // opening a dialog.
        VideoService service = playing(media("Movies", "broken.mp4"));
        VideoPlayerActivity screen = playerScreen(service);
        click(screen, R.id.btn_audio_track);
        assertEquals(screen.getString(R.string.msg_no_audio_tracks), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void brightnessAndVolumeDialogsSetTheWindowAndTheMusicStream() throws Exception {
        VideoPlayerActivity screen = playerScreen(playing(media("Movies", "a.mp4")));
        click(screen, R.id.btn_brightness);
        SeekBar brightness = ShadowDialog.getLatestDialog().findViewById(R.id.seekbar);
        // Progress 37 becomes window brightness 0.37 and is saved under the brightness key.
        brightness.setProgress(37);
        assertEquals(0.37f, screen.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(0.37f, PreferenceManager.getDefaultSharedPreferences(screen)
                .getFloat(screen.getString(R.string.key_saved_brighness), -1f), 0.001f);
        // Progress 0 is not applied; the window keeps 0.37.
        brightness.setProgress(0);
        assertEquals(0.37f, screen.getWindow().getAttributes().screenBrightness, 0.001f);
        ShadowDialog.getLatestDialog().dismiss();

        click(screen, R.id.btn_volume);
        SeekBar volume = ShadowDialog.getLatestDialog().findViewById(R.id.seekbar);
        // The volume dialog writes its progress straight into the music stream, so 5 becomes
        // volume 5.
        volume.setProgress(5);
        AudioManager audio = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void lockHidesTheControlsAndUnlockBringsThemBack() throws Exception {
        VideoPlayerActivity screen = playerScreen(playing(media("Movies", "a.mp4")));
        MyCustomPlayerView player = screen.findViewById(R.id.player_view);
        click(screen, R.id.btn_lock);
        assertEquals(View.GONE, screen.findViewById(R.id.layout_top_bar).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_unlock).getVisibility());
        // When locked, the player view also stops showing its controller.
        assertFalse(player.getUseController());
        click(screen, R.id.btn_unlock);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_top_bar).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_unlock).getVisibility());
        assertTrue(player.getUseController());
    }

    @Test
    public void leavingThePlayerPausesUnlessBackgroundPlayIsSwitchedOn() throws Exception {
        VideoService service = playing(wav("Movies", "a.wav", 60));
        ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class).setup();
        // The screen is built as the app opens it and must be bound, with the player set to play,
        // before the switch is tested.
        await(() -> player.get().service == service && service.player.getPlayWhenReady(), "playing");
        CompoundButton background = player.get().findViewById(R.id.cb_background_play);
        assertFalse(background.isChecked());
        background.performClick();
        // The switch state is stored as "bg" in the Files_Records preferences.
        assertTrue(prefs().getBoolean("bg", false));
        // With background play on, leaving the screen keeps playWhenReady true even after 200 ms.
        player.pause().stop();
        run(200);
        assertTrue(service.player.getPlayWhenReady());

        // Back on screen, the switch is turned off again, so leaving must now pause.
        player.restart().resume();
        background.performClick();
        player.pause().stop();
        await(() -> !service.player.getPlayWhenReady(), "paused on leaving");
    }

    /** The screen as opened (it asks to play), then paused and rewound to 0 with the app's broadcasts. */
    private static VideoPlayerActivity pausedAtStart(VideoService service) throws Exception {
        VideoPlayerActivity screen = playerScreen(service);
        // The screen asks to play when it opens, so it is paused first. Once the 60 s duration is
        // known, six back-steps of 10 s bring the position to 0 however far playback got.
        send("2");
        await(() -> service.player.getDuration() == 60000, "duration known");
        for (int i = 0; i < 6; i++) send("25");
        assertEquals(0, service.player.getCurrentPosition());
        return screen;
    }

    private static void click(VideoPlayerActivity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        // 50 ms of clock lets the click's posted work run and the player's thread react.
        run(50);
    }

    private static String text(VideoPlayerActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Collects the target position of each seek from now on; the returned list fills in as the
     * player reports discontinuities.
     */
    private static List<Long> seeks(VideoService service) {
        List<Long> seeks = new ArrayList<>();
        service.player.addListener(new Player.Listener() {
            @Override
            public void onPositionDiscontinuity(Player.PositionInfo old, Player.PositionInfo now, int reason) {
                // Only seeks are recorded; discontinuities with other reasons are skipped.
                if (reason == Player.DISCONTINUITY_REASON_SEEK) seeks.add(now.positionMs);
            }
        });
        return seeks;
    }

    /**
     * A RecyclerView has no children until it is measured and laid out, so dialog lists get a
     * fixed 1080x1920 size first.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    private static List<String> names(RecyclerView list) {
        layout(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(rowText(list.getChildAt(i)));
        return out;
    }

    private static String rowText(View row) {
        TextView name = row.findViewById(R.id.tvName);
        // File-picker rows carry tvName, and audio-track rows carry tv_audio_track instead.
        return (name != null ? name : (TextView) row.findViewById(R.id.tv_audio_track)).getText().toString();
    }

    /**
     * Clicks the view with the given id in the first laid-out row whose text matches. Rows outside
     * the laid-out area are not searched.
     */
    private static void tap(RecyclerView list, String name, int id) throws Exception {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (rowText(list.getChildAt(i)).equals(name)) {
                list.getChildAt(i).findViewById(id).performClick();
                run(50);
                return;
            }
        }
        // The failure message lists the visible names to show what was there.
        throw new AssertionError("no row " + name + " in " + names(list));
    }

    private static String textTrack(VideoService service) {
        for (Tracks.Group group : service.player.getCurrentTracks().getGroups()) {
            // Returns the MIME type of the first format in the first text group, or null while no
            // text track exists.
            if (group.getType() == C.TRACK_TYPE_TEXT) return group.getTrackFormat(0).sampleMimeType;
        }
        return null;
    }
}
