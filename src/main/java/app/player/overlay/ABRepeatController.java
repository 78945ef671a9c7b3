/*
 * Drives the A-B repeat overlay of the video player. The constructor registers this object as the
 * service's position listener and shows the overlay when the service's playing state turns true.
 * It also wires the close, A and B buttons to ButtonClickListener with codes 0, 1 and 2. When a
 * button sets a loop point, the service's listener callbacks receive the millisecond positions,
 * and these methods turn them into button labels.
 */
package app.player.overlay;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.lifecycle.LiveData;

import com.jaldezo.sdplayer.R;
import com.jaldezo.sdplayer.services.VideoService;
import com.jaldezo.sdplayer.tabVideo.VideoPlayerActivity;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class ABRepeatController implements ABRepeatListener {
    public final Button buttonA;
    public final Button buttonB;

    public final ImageView closeButton;

    @Override
    public void onAPositionChanged(long position) {
        // A negative position marks an unset point, and the button falls back to its bare letter.
        if (position < 0L) {
            this.buttonA.setText("A");
        } else {
            Button button = this.buttonA;
            // Whole seconds are split into h:mm:ss. For example, 3,725,000 ms gives 3725 s, which
            // is 1 hour, 2 minutes and 5 seconds and shows as 1:02:05, while 125,000 ms shows as
            // 2:05.
            long totalSeconds = position / 1000L;
            long hours = totalSeconds / 3600;
            long remainder = totalSeconds % 3600;
            long minutes = remainder / 60;
            long seconds = remainder % 60;
            String text;
            // Hours are shown only when the position reaches one hour
            if (hours > 0L) {
                text = String.format("%d:%02d:%02d",
                        Arrays.copyOf(new Object[]{Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds)}, 3));
            } else {
                text = String.format("%d:%02d", Arrays.copyOf(new Object[]{Long.valueOf(minutes), Long.valueOf(seconds)}, 2));
            }
            Intrinsics.checkNotNullExpressionValue(text, "java.lang.String.format(format, *args)");
            button.setText(text);
        }

    }

    @Override
    public void onBPositionChanged(long position) {
        // Uses the same formatting as onAPositionChanged but for the B button, whose unset label
        // is B.
        if (position < 0L) {
            this.buttonB.setText("B");
        } else {
            Button button = this.buttonB;
            long totalSeconds = position / 1000L;
            long hours = totalSeconds / 3600;
            long remainder = totalSeconds % 3600;
            long minutes = remainder / 60;
            long seconds = remainder % 60;
            String text;
            if (hours > 0L) {
                text = String.format("%d:%02d:%02d",
                        Arrays.copyOf(new Object[]{Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds)}, 3));
            } else {
                text = String.format("%d:%02d", Arrays.copyOf(new Object[]{Long.valueOf(minutes), Long.valueOf(seconds)}, 2));
            }
            Intrinsics.checkNotNullExpressionValue(text, "java.lang.String.format(format, *args)");
            button.setText(text);
        }

    }

    public ABRepeatController(VideoPlayerActivity videoPlayerActivity, VideoService videoService, View view) {
        Intrinsics.checkNotNullParameter(videoPlayerActivity, "videoPlayerActivity");
        Intrinsics.checkNotNullParameter(view, "view");
        // With no service, nothing is registered or observed, and the A and B buttons get a null
        // target, which ButtonClickListener ignores.
        if (videoService != null) {
            Intrinsics.checkNotNullParameter(this, "abListener");
            videoService.positionListener = this;
        }

        if (videoService != null) {
            LiveData playingState = videoService.playingState;
            if (playingState != null) {
                // The observer only ever makes the overlay visible; hiding it is left to the close
                // button.
                playingState.observe(videoPlayerActivity, new VisibilityObserver<>(view));
            }
        }

        View btn = view.findViewById(R.id.btn_a);
        Intrinsics.checkNotNullExpressionValue(btn, "view.findViewById(R.id.btn_a)");
        this.buttonA = (Button)btn;
        btn = view.findViewById(R.id.btn_b);
        Intrinsics.checkNotNullExpressionValue(btn, "view.findViewById(R.id.btn_b)");
        this.buttonB = (Button)btn;
        btn = view.findViewById(R.id.btn_close);
        Intrinsics.checkNotNullExpressionValue(btn, "view.findViewById(R.id.btn_close)");
        this.closeButton = (ImageView)btn;
        // The integer code picks the action inside ButtonClickListener, and each target must match
        // its code: the overlay view for 0 and the service for 1 and 2.
        this.closeButton.setOnClickListener(new ButtonClickListener(0, view));
        this.buttonA.setOnClickListener(new ButtonClickListener(1, videoService));
        this.buttonB.setOnClickListener(new ButtonClickListener(2, videoService));
    }
}
