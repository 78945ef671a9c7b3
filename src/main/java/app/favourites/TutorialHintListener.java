/*
 * Drives the player screen as each hint of a showcase sequence appears. It makes the item's
 * dismiss label blink and pins the player controls on screen. Once enough hints have been shown,
 * it records that first use is over. On one hint it triggers the lock and unlock buttons. The
 * activity's tutorialHintCount is read before it is incremented, so each check sees the count as
 * it was when this hint was shown.
 */
package app.favourites;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldezo.sdplayer.R;
import com.jaldezo.sdplayer.tabVideo.VideoPlayerActivity;
import com.lucidsws.whatssaver.views.MyCustomPlayerView;

import kotlin.jvm.internal.Intrinsics;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/**
 * Runs as each tutorial hint is shown; tutorialHintCount counts the hints shown so far.
 */
public final class TutorialHintListener implements MaterialShowcaseSequence.OnSequenceItemShownListener {
    public final VideoPlayerActivity activity;
    public final SharedPreferences preferences;

    @Override
    public final void onShow(MaterialShowcaseView itemView, int position) {
        TextView dismissView = (TextView) itemView.findViewById(R.id.tv_dismiss);
        Animation blink = AnimationUtils.loadAnimation(this.activity.getApplicationContext(), R.anim.blink);
        dismissView.setBackgroundResource(R.drawable.stroke_speed);
        dismissView.startAnimation(blink);
        ((MyCustomPlayerView) this.activity.findCachedView(R.id.player_view)).showController();
        MyCustomPlayerView myCustomPlayerView = (MyCustomPlayerView) this.activity.findCachedView(R.id.player_view);
        Intrinsics.checkNotNullExpressionValue(myCustomPlayerView, "player_view");
        myCustomPlayerView.setControllerAutoShow(false);
        MyCustomPlayerView myCustomPlayerView2 = (MyCustomPlayerView) this.activity.findCachedView(R.id.player_view);
        Intrinsics.checkNotNullExpressionValue(myCustomPlayerView2, "player_view");
        myCustomPlayerView2.setControllerShowTimeoutMs(100000000);
        // Once the count passes 5, every later hint writes first_time_use as false again. apply()
        // saves asynchronously.
        if (this.activity.tutorialHintCount > 5) {
            this.preferences.edit().putBoolean("first_time_use", false).apply();
        }
        VideoPlayerActivity videoPlayerActivity = this.activity;
        // At count 9 the activity's click handler runs for the lock button and then for the unlock
        // button, both within this one call.
        if (videoPlayerActivity.tutorialHintCount == 9) {
            videoPlayerActivity.onClick((ImageView) videoPlayerActivity.findCachedView(R.id.btn_lock));
            videoPlayerActivity.onClick((ImageView) videoPlayerActivity.findCachedView(R.id.btn_unlock));
        }
        String str = this.activity.tutorialHintCount + " item shown  <first";
        if (str != null) {
            Log.d("MY_DEBUG_TAG", str);
        }
        // Because the increment comes last, a count starting at 0 would make the tenth hint the
        // one that sees 9.
        this.activity.tutorialHintCount++;
    }

    public TutorialHintListener(VideoPlayerActivity videoPlayerActivity, SharedPreferences sharedPreferences) {
        this.activity = videoPlayerActivity;
        this.preferences = sharedPreferences;
    }
}
