/*
 * Handles the three A-B repeat overlay buttons in one class and picks the action by buttonId. Code
 * 0 hides the overlay view. Codes 1 and 2 read the player's current position and store it in the
 * service as the loop start or end, swapping with the other point when the new one lands on its
 * far side. After a change, the service's position listener is told both points and
 * updateLoopTimer runs.
 */
package app.player.overlay;

import android.view.View;

import com.google.android.exoplayer2.ExoPlayer;

import com.jaldezo.sdplayer.services.VideoService;

import kotlin.jvm.internal.Intrinsics;

public final class ButtonClickListener implements View.OnClickListener {
    /**
     * Must be 0, 1 or 2; any other value makes onClick throw a NullPointerException.
     */
    public final int buttonId;
    /**
     * A View when buttonId is 0, and a VideoService, possibly null, for 1 and 2. The cast in
     * onClick relies on this pairing.
     */
    public final Object target;

    @Override
    public final void onClick(View it) {
        VideoService service;
        switch(this.buttonId) {
            case 0:
                ((View)this.target).setVisibility(View.GONE);
                break;
            case 1:
                service = (VideoService)this.target;
                if (service != null) {
                    ExoPlayer player = service.player;
                    // Boxing the position only tests whether a player exists. With no player, the
                    // start becomes -1, the unset marker.
                    if ((player != null ? Long.valueOf(player.getCurrentPosition()) : null) != null) {
                        ExoPlayer currentPlayer = service.player;
                        Long current = currentPlayer != null ? currentPlayer.getCurrentPosition() : null;
                        Intrinsics.checkNotNull(current);
                        long position = current;
                        long loopEnd = service.loopEnd;
                        // A set past B: old B becomes A and the current position becomes B
                        if (position > loopEnd && loopEnd != -1L) {
                            service.loopStart = loopEnd;
                            ExoPlayer newPlayer = service.player;
                            Long newEnd = newPlayer != null ? newPlayer.getCurrentPosition() : null;
                            Intrinsics.checkNotNull(newEnd);
                            service.loopEnd = newEnd;
                        } else {
                            ExoPlayer newPlayer = service.player;
                            service.loopStart = newPlayer != null ? newPlayer.getCurrentPosition() : -1L;
                        }
                    } else {
                        ExoPlayer newPlayer = service.player;
                        service.loopStart = newPlayer != null ? newPlayer.getCurrentPosition() : -1L;
                    }

                    ABRepeatListener listener = service.positionListener;
                    if (listener != null) {
                        // Both points are reported because a swap may have changed both.
                        listener.onAPositionChanged(service.loopStart);
                        listener.onBPositionChanged(service.loopEnd);
                    }

                    // Runs after the fields and labels are updated, so it gets the final pair.
                    service.updateLoopTimer();
                }
                break;
            case 2:
                service = (VideoService)this.target;
                if (service != null) {
                    ExoPlayer player = service.player;
                    if ((player != null ? Long.valueOf(player.getCurrentPosition()) : null) != null) {
                        ExoPlayer currentPlayer = service.player;
                        Long current = currentPlayer != null ? currentPlayer.getCurrentPosition() : null;
                        Intrinsics.checkNotNull(current);
                        long position = current;
                        long loopStart = service.loopStart;
                        // B set before A: old A becomes B and the current position becomes A
                        if (position < loopStart) {
                            service.loopEnd = loopStart;
                            ExoPlayer newPlayer = service.player;
                            Long newStart = newPlayer != null ? newPlayer.getCurrentPosition() : null;
                            Intrinsics.checkNotNull(newStart);
                            service.loopStart = newStart;
                        } else {
                            ExoPlayer newPlayer = service.player;
                            service.loopEnd = newPlayer != null ? newPlayer.getCurrentPosition() : -1L;
                        }
                    } else {
                        ExoPlayer newPlayer = service.player;
                        // With no player, the end becomes -1, which the overlay shows as the bare
                        // B label.
                        service.loopEnd = newPlayer != null ? newPlayer.getCurrentPosition() : -1L;
                    }

                    ABRepeatListener listener = service.positionListener;
                    if (listener != null) {
                        listener.onBPositionChanged(service.loopEnd);
                        listener.onAPositionChanged(service.loopStart);
                    }

                    service.updateLoopTimer();
                }
                break;
            default:
                throw null;
        }

    }

    public ButtonClickListener(int buttonId, Object target) {
        this.buttonId = buttonId;
        this.target = target;
    }
}
