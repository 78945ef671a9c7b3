/*
 * Shows the position reached while seeking as "current / total" in the tv_seeking view. The
 * emitted position and the player's duration both go through AppPrefs.formatTime, and the player
 * is looked up through the activity's service on each emission.
 */
package app.favourites;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.media.delete.AppPrefs;

import com.google.android.exoplayer2.Player;

import com.jaldezo.sdplayer.R;
import com.jaldezo.sdplayer.services.VideoService;
import com.jaldezo.sdplayer.tabVideo.VideoPlayerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SeekTimeObserver<T> implements Observer {
    public final VideoPlayerActivity activity;

    @Override
    public void onChanged(Object obj) {
        Long value = (Long) obj;
        // A null emission throws here instead of being formatted.
        Intrinsics.checkNotNullExpressionValue(value, "it");
        String current = AppPrefs.formatTime(value);
        VideoService videoService = this.activity.service;
        Player player = videoService != null ? videoService.player : null;
        // With no bound service or no player, the total is formatted from 0. ExoPlayer's
        // getDuration returns C.TIME_UNSET while the duration is unknown, and that value reaches
        // formatTime unchanged.
        String total = AppPrefs.formatTime(player != null ? player.getDuration() : 0L);
        TextView textView = (TextView) this.activity.findCachedView(R.id.tv_seeking);
        Intrinsics.checkNotNullExpressionValue(textView, "tv_seeking");
        textView.setText(current + " / " + total);
    }

    public SeekTimeObserver(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }
}
