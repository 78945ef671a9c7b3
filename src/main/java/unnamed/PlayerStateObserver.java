/*
 * Applies observed Boolean changes to the views of a VideoPlayerActivity, with id choosing the
 * reaction. Id 0 mirrors the value into the activated state of the A-B repeat button; id 1 calls
 * onPauseAdClosed() and hides the pause-ad cover.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jaldezo.sdplayer.R;
import com.jaldezo.sdplayer.tabVideo.VideoPlayerActivity;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.Observer;

public final class PlayerStateObserver<T> implements Observer {
    public final int id;
    public final Object target;

    @Override
    public final void onChanged(Object value) {
        int i = this.id;
        if (i == 0) {
            // The value must be non-null; checkNotNullExpressionValue throws before setActivated
            // unboxes it.
            Boolean active = (Boolean) value;
            ImageView imageView = (ImageView) ((VideoPlayerActivity) this.target).findCachedView(R.id.btn_ab_repeat);
            Intrinsics.checkNotNullExpressionValue(imageView, "btn_ab_repeat");
            Intrinsics.checkNotNullExpressionValue(active, "it");
            imageView.setActivated(active);
        } else if (i == 1) {
            Boolean shown = (Boolean) value;
            ((VideoPlayerActivity) this.target).onPauseAdClosed();
            shown.booleanValue();
            RelativeLayout relativeLayout = (RelativeLayout) ((VideoPlayerActivity) this.target).findCachedView(R.id.player_pause_ad_cover);
            Intrinsics.checkNotNullExpressionValue(relativeLayout, "player_pause_ad_cover");
            relativeLayout.setVisibility(View.GONE);
        } else {
            // Any id other than 0 or 1 throws NullPointerException here.
            throw null;
        }
    }

    public PlayerStateObserver(int id, Object target) {
        this.id = id;
        this.target = target;
    }
}
