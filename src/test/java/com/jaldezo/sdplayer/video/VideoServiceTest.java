/*
 * Checks VideoService through the app's broadcasts, each a bare numeric action string. "1", "2"
 * and "3" play, pause and toggle; "4" and "5" go to the previous and next video; "24" and "25"
 * seek ten seconds forward and back. The tests also cover the service's notification and its
 * handover with MusicService. Each test stores a video, marks it playing and builds the service,
 * then waits with await() while the player's thread catches up. send() delivers a broadcast and
 * idles the main looper once. The notification is read back under id 2, and its buttons are mapped
 * to the broadcast actions they fire.
 */
package com.jaldezo.sdplayer.video;

import static com.jaldezo.sdplayer.AppHarness.*;
import static com.jaldezo.sdplayer.video.VideoHarness.*;
import static org.junit.Assert.*;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.exoplayer2.Player;
import com.jaldezo.sdplayer.core.database.NixonDatabase;
import com.jaldezo.sdplayer.models.ModelVideo;
import com.jaldezo.sdplayer.services.MusicService;
import com.jaldezo.sdplayer.services.VideoService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class VideoServiceTest {
    @Test
    public void playPauseAndToggleBroadcastsDrivePlayWhenReady() throws Exception {
        VideoService service = playing(wav("Movies", "a.wav", 60));
        // Play is sent only after the player is ready, so the playingState changes aren't racing
        // preparation.
        await(() -> service.player.getPlaybackState() == Player.STATE_READY, "ready");
        send("1");
        await(() -> Boolean.TRUE.equals(service.playingState.getValue()), "playing");
        send("2");
        await(() -> Boolean.FALSE.equals(service.playingState.getValue()), "paused");
        // From paused, the toggle turns playWhenReady back on.
        send("3");
        await(() -> service.player.getPlayWhenReady(), "toggled on");
    }

    @Test
    public void seekBroadcastsStepTenSecondsAndStopAtTheStart() throws Exception {
        VideoService service = playing(wav("Movies", "a.wav", 60));
        // Seeks are ignored while the duration is unknown, so the test first waits for 60000 ms.
        await(() -> service.player.getDuration() == 60000, "duration known");
        send("24");
        send("24");
        // Checked right after each send: two forward steps give 20000, one back gives 10000.
        assertEquals(20000, service.player.getCurrentPosition());
        send("25");
        assertEquals(10000, service.player.getCurrentPosition());
        // From 10 s, two back steps would reach -10 s, but the position stops at 0.
        send("25");
        send("25");
        assertEquals(0, service.player.getCurrentPosition());
    }

    @Test
    public void aVideoWithHashQuestionMarkAndPercentInItsNameIsOpenedFromItsFile() throws Exception {
        // The file name contains characters that have meaning in URIs; the test passes only if the
        // file opens with no player error.
        VideoService service = playing(wav("Movies", "50% #1?.wav", 60));
        // Waits for either outcome, so a failure shows up as the error assert rather than a
        // timeout.
        await(() -> service.player.getDuration() == 60000 || service.player.getPlayerError() != null, "opened");
        assertNull(service.player.getPlayerError());
    }

    @Test
    public void seekIsIgnoredWhileTheDurationIsUnknown() throws Exception {
        // With this file the duration stays unknown, so a forward seek must leave both the player
        // position and the seek LiveData at 0.
        VideoService service = playing(media("Movies", "broken.mp4"));
        send("24");
        run(100);
        assertEquals(0, service.player.getCurrentPosition());
        assertEquals(Long.valueOf(0), service.getSeekPositionData().getValue());
    }

    @Test
    public void nextAndPreviousMoveThroughTheQueueAndWrapAround() throws Exception {
        List<ModelVideo> videos = new ArrayList<>();
        for (String name : new String[]{"a.mp4", "b.mp4", "c.mp4"}) videos.add(store(media("Movies", name)));
        // The queue and the playing item are set in the database before the service is created,
        // and the service picks them up.
        io(() -> {
            NixonDatabase.getInstance(app()).getDao().setVideoQueue(videos);
            NixonDatabase.getInstance(app()).getDao().setVideoPlaying(videos.get(0));
            return null;
        });
        VideoService service = service();
        await(() -> service.queue.getValue() != null && service.queue.getValue().size() == 3
                && service.player.getCurrentMediaItem() != null, "queue loaded");
        // From a, next goes to b and previous returns to a. A second previous wraps to c, and next
        // from c wraps to a.
        send("5");
        await(() -> uri(service).endsWith("b.mp4"), "next");
        send("4");
        await(() -> uri(service).endsWith("a.mp4"), "previous");
        send("4");
        await(() -> uri(service).endsWith("c.mp4"), "previous wraps to the last");
        send("5");
        await(() -> uri(service).endsWith("a.mp4"), "next wraps to the first");
        // Moving through the queue also updates the current video stored in the database.
        assertEquals(videos.get(0).getId(), current().getId());
    }

    @Test
    public void theNotificationControlsPlaybackThroughTheAppBroadcasts() throws Exception {
        VideoService service = playing(media("Movies", "a.mp4"));
        // "bg" is set before play is sent; the test then waits for notification 2 to appear.
        prefs().edit().putBoolean("bg", true).commit();
        send("1");
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> Shadows.shadowOf(manager).getNotification(2) != null, "notification");
        Notification playingOne = Shadows.shadowOf(manager).getNotification(2);
        // While playing, pause ("2") sits between previous and next; after pausing, that slot
        // becomes play ("1").
        assertEquals(List.of("4", "2", "5"), actions(playingOne));
        assertEquals("a.mp4", playingOne.extras.getString(Notification.EXTRA_TITLE));

        // Sending the action's pending intent delivers the same broadcast the app uses.
        playingOne.actions[1].actionIntent.send();
        await(() -> !service.player.getPlayWhenReady(), "paused from the notification");
        await(() -> actions(Shadows.shadowOf(manager).getNotification(2)).equals(List.of("4", "1", "5")), "play action shown");
        Shadows.shadowOf(manager).getNotification(2).actions[1].actionIntent.send();
        await(() -> service.player.getPlayWhenReady(), "played from the notification");
    }

    @Test
    public void videoPlayStopsTheMusicServiceAndMusicPlayStopsTheVideoService() throws Exception {
        // A MusicService is created first so the video's play broadcast has one to stop.
        MusicService music = Robolectric.buildService(MusicService.class).create().get();
        VideoService video = playing(media("Movies", "a.mp4"));
        send("1");
        await(() -> Shadows.shadowOf(music).isStoppedBySelf(), "music stopped by \"11\"");

        MusicService again = Robolectric.buildService(MusicService.class).create().get();
        // "6" then starts music: the video service stops itself and stops playing, while the new
        // MusicService plays.
        send("6");
        await(() -> Shadows.shadowOf(video).isStoppedBySelf(), "video stopped by \"12\"");
        assertFalse(video.player.getPlayWhenReady());
        assertTrue(again.player.getPlayWhenReady());
    }

    /**
     * Maps each notification action to the action of the intent it holds, asserting each one is a
     * broadcast.
     */
    private static List<String> actions(Notification n) {
        List<String> out = new ArrayList<>();
        for (Notification.Action a : n.actions) {
            Intent saved = Shadows.shadowOf(a.actionIntent).getSavedIntent();
            assertTrue(Shadows.shadowOf(a.actionIntent).isBroadcast());
            out.add(saved.getAction());
        }
        return out;
    }
}
