/*
 * Checks the whole tap-to-play path for videos. The test stores two videos, opens the
 * favourite-videos list and clicks its second row. It then checks three results: the tapped video
 * is recorded as playing, both videos are queued in list order, and an intent for
 * VideoPlayerActivity was started. Finally it builds the player from that same intent and waits
 * until the service plays the tapped file.
 */
package com.jaldezo.sdplayer.video;

import static com.jaldezo.sdplayer.AppHarness.*;
import static com.jaldezo.sdplayer.video.VideoHarness.*;
import static org.junit.Assert.*;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldezo.sdplayer.core.database.NixonDatabase;
import com.jaldezo.sdplayer.models.ModelVideo;
import com.jaldezo.sdplayer.services.VideoService;
import com.jaldezo.sdplayer.tabVideo.FavouritesBrowserActivity;
import com.jaldezo.sdplayer.tabVideo.VideoPlayerActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoTapTest {
    @Test
    public void tappingAVideoQueuesTheListOpensThePlayerAndTheServicePlaysIt() throws Exception {
        ModelVideo first = store(media("Movies", "a.mp4"));
        ModelVideo second = store(media("Movies", "b.mp4"));
        Intent open = new Intent(app(), FavouritesBrowserActivity.class)
                .putExtra("pId", FavouritesBrowserActivity.FAVOURITE_VIDEOS);
        FavouritesBrowserActivity list = Robolectric.buildActivity(FavouritesBrowserActivity.class, open).setup().get();
        // The adapter may be unset or still empty right after setup(), so the test polls until it
        // holds exactly the two stored videos before reading a row.
        until(() -> list.recyclerView.getAdapter() != null && list.recyclerView.getAdapter().getItemCount() == 2, "rows");
        screen(list);
        // Position 1 is the second row, and the assertion below expects the second stored video,
        // so this relies on rows being listed in storing order.
        RecyclerView.ViewHolder row = list.recyclerView.findViewHolderForAdapterPosition(1);
        row.itemView.findViewById(com.jaldezo.sdplayer.R.id.root_view).performClick();

        // current() may throw until the tap has written the playing video, so an exception counts
        // as "not yet".
        until(() -> { try { return current() != null; } catch (Exception e) { return false; } }, "playing video written");
        assertEquals(second.getId(), current().getId());
        // Reads the queue straight from the videos table in positionInQueue order, to check that
        // tapping queued the whole list and not only the tapped video.
        List<Integer> queue = io(() -> {
            List<Integer> ids = new ArrayList<>();
            try (android.database.Cursor c = NixonDatabase.getInstance(app())
                    .query("SELECT id FROM videos WHERE isInQueue = 1 ORDER BY positionInQueue", null)) {
                while (c.moveToNext()) ids.add(c.getInt(0));
            }
            return ids;
        });
        assertEquals(List.of(first.getId(), second.getId()), queue);
        // A one-element array lets the lambda hand the started intent back out.
        Intent[] opened = new Intent[1];
        until(() -> (opened[0] = nextStarted()) != null, "player opened");
        Intent started = opened[0];
        assertEquals(VideoPlayerActivity.class.getName(), started.getComponent().getClassName());

        VideoService service = service();
        // The player is built from the very intent the tap started, so it receives the same
        // extras.
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, started).setup().get();
        // The player must be bound to the same service instance, with a current item loaded and
        // playingState true.
        await(() -> player.service == service && service.player.getCurrentMediaItem() != null
                && Boolean.TRUE.equals(service.playingState.getValue()), "service plays");
        assertEquals("file://" + second.getPath(), uri(service));
        assertTrue(service.player.getPlayWhenReady());
    }
}
