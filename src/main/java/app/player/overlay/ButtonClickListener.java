package app.player.overlay;

import android.view.View;

import b.g.b.a.k1;

import com.jaldezo.sdplayer.services.VideoService;

import kotlin.jvm.internal.Intrinsics;

/**
 * One listener type serves three buttons; buttonId chooses the action and how target is cast.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final int buttonId;
    public final Object target;

    @Override
    public final void onClick(View it) {
        VideoService service;
        switch(this.buttonId) {
            case 0:
                ((View)this.target).setVisibility(8);
                break;
            case 1:
                service = (VideoService)this.target;
                if (service != null) {
                    k1 player = service.player;
                    // This guard reads the position twice with the same result; the branch only
                    // runs when a player exists.
                    if ((player != null ? Long.valueOf(player.O()) : null) != null) {
                        k1 currentPlayer = service.player;
                        Long current = currentPlayer != null ? currentPlayer.O() : null;
                        Intrinsics.c(current);
                        long position = current;
                        long loopEnd = service.loopEnd;
                        // A set past B: old B becomes A and the current position becomes B
                        if (position > loopEnd && loopEnd != -1L) {
                            service.loopStart = loopEnd;
                            k1 newPlayer = service.player;
                            Long newEnd = newPlayer != null ? newPlayer.O() : null;
                            Intrinsics.c(newEnd);
                            service.loopEnd = newEnd;
                        } else {
                            k1 newPlayer = service.player;
                            service.loopStart = newPlayer != null ? newPlayer.O() : -1L;
                        }
                    } else {
                        k1 newPlayer = service.player;
                        service.loopStart = newPlayer != null ? newPlayer.O() : -1L;
                    }

                    ABRepeatListener listener = service.abListener;
                    if (listener != null) {
                        // The listener is told after the values change so the label shows the
                        // final A, including after a swap.
                        listener.onAPositionChanged(service.loopStart);
                    }

                    // The loop timer is refreshed after every change so playback uses the new
                    // bounds.
                    service.updateLoopTimer();
                }
                break;
            case 2:
                service = (VideoService)this.target;
                if (service != null) {
                    k1 player = service.player;
                    if ((player != null ? Long.valueOf(player.O()) : null) != null) {
                        k1 currentPlayer = service.player;
                        Long current = currentPlayer != null ? currentPlayer.O() : null;
                        Intrinsics.c(current);
                        long position = current;
                        long loopStart = service.loopStart;
                        // B set before A: old A becomes B and the current position becomes A
                        if (position < loopStart) {
                            service.loopEnd = loopStart;
                            k1 newPlayer = service.player;
                            Long newStart = newPlayer != null ? newPlayer.O() : null;
                            Intrinsics.c(newStart);
                            service.loopStart = newStart;
                        } else {
                            k1 newPlayer = service.player;
                            service.loopEnd = newPlayer != null ? newPlayer.O() : -1L;
                        }
                    } else {
                        k1 newPlayer = service.player;
                        service.loopEnd = newPlayer != null ? newPlayer.O() : -1L;
                    }

                    ABRepeatListener listener = service.abListener;
                    if (listener != null) {
                        listener.onBPositionChanged(service.loopEnd);
                    }

                    service.updateLoopTimer();
                }
                break;
            default:
                // Only ids 0 to 2 are valid; any other id throws when tapped.
                throw null;
        }

    }

    public ButtonClickListener(int buttonId, Object target) {
        this.buttonId = buttonId;
        this.target = target;
    }
}
