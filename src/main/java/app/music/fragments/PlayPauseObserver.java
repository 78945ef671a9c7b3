/*
 * Switches the fragment's toggle button between pause and play icons as playback state changes: a
 * true value means playing and shows the pause icon, false shows the play icon.
 */
package app.music.fragments;

import android.widget.ImageView;

import com.jaldezo.sdplayer.R;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

public final class PlayPauseObserver<T> implements Observer<T> {
    public final MusicNowPlayingFragment fragment;

    public PlayPauseObserver(MusicNowPlayingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object value) {
        Boolean isPlaying = (Boolean) value;
        ImageView imageView;
        // A null value throws here, and a missing toggle button throws before any icon is set.
        Intrinsics.checkNotNullExpressionValue(isPlaying, "it");
        if (isPlaying) {
            imageView = this.fragment.btnToggle;
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnToggle");
                throw null;
            }
            // Returning here keeps the play icon below from overwriting the pause icon.
            imageView.setImageResource(R.drawable.ic_pause);
            return;
        }
        imageView = this.fragment.btnToggle;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnToggle");
            throw null;
        }
        imageView.setImageResource(R.drawable.ic_play);
    }
}
