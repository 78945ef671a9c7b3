/*
 * Reflects the currently observed video on the player screen. It sets the title text, stores the
 * video as the activity's currentVideo, and picks the filled or empty favourite icon.
 */
package app.favourites;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.jaldezo.sdplayer.R;
import com.jaldezo.sdplayer.models.ModelVideo;
import com.jaldezo.sdplayer.tabVideo.VideoPlayerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class VideoInfoObserver<T> implements Observer {
    public final VideoPlayerActivity activity;

    @Override
    public void onChanged(Object obj) {
        ModelVideo modelVideo = (ModelVideo) obj;
        TextView textView = (TextView) this.activity.findCachedView(R.id.tv_name);
        Intrinsics.checkNotNullExpressionValue(textView, "tv_name");
        // A null video clears the name text.
        textView.setText(modelVideo != null ? modelVideo.getName() : null);
        VideoPlayerActivity videoPlayerActivity = this.activity;
        // currentVideo is overwritten on every emission, null included.
        videoPlayerActivity.currentVideo = modelVideo;
        Boolean valueOf = modelVideo != null ? Boolean.valueOf(modelVideo.isFavourite()) : null;
        // Comparing with Boolean.TRUE makes both a null video and a non-favourite show
        // ic_not_favourite.
        if (Intrinsics.areEqual(valueOf, Boolean.TRUE)) {
            ((ImageView) videoPlayerActivity.findCachedView(R.id.btn_favourite)).setImageResource(R.drawable.ic_favorite);
        } else {
            ((ImageView) videoPlayerActivity.findCachedView(R.id.btn_favourite)).setImageResource(R.drawable.ic_not_favourite);
        }
    }

    public VideoInfoObserver(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }
}
