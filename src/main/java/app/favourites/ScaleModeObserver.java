/*
 * On every change of the observed value, resets the activity's scale mode to HundredPercent. It
 * applies that mode through setScaleMode(false) and then, while in picture-in-picture mode,
 * refreshes the PiP parameters.
 */
package app.favourites;

import android.os.Build;

import androidx.lifecycle.Observer;

import com.jaldezo.sdplayer.tabVideo.VideoPlayerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ScaleModeObserver<T> implements Observer {
    public final VideoPlayerActivity activity;

    @Override
    public void onChanged(Object obj) {
        Integer value = (Integer) obj;
        VideoPlayerActivity videoPlayerActivity = this.activity;
        VideoPlayerActivity.ScaleMode mode = VideoPlayerActivity.ScaleMode.HundredPercent;
        Intrinsics.checkNotNullParameter(mode, "<set-?>");
        videoPlayerActivity.scaleMode = mode;
        this.activity.setScaleMode(false);
        // isInPictureInPictureMode exists only from API 24 (N), and the && short-circuit stops
        // older devices from ever calling it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && this.activity.isInPictureInPictureMode()) {
            this.activity.updatePipParams();
        }
    }

    public ScaleModeObserver(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }
}
