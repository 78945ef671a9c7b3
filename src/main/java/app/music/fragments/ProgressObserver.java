/*
 * Moves the now-playing seek bar and elapsed-time label to each new playback position, given in
 * milliseconds. The seek bar is updated before the label, so a missing label view throws after the
 * bar has already moved.
 */
package app.music.fragments;

import android.widget.SeekBar;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

import androidx.lifecycle.Observer;

public final class ProgressObserver<T> implements Observer<T> {
    public final MusicNowPlayingFragment fragment;

    public ProgressObserver(MusicNowPlayingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object value) {
        Long position = (Long) value;
        SeekBar seekBar = this.fragment.seekBar;
        if (seekBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("seekBar");
            throw null;
        }
        // The position is narrowed to int for the seek bar, in the same millisecond unit
        // MusicInfoObserver uses for its maximum.
        seekBar.setProgress((int) position.longValue());
        TextView textView = this.fragment.timeElapsed;
        if (textView != null) {
            Intrinsics.checkNotNullExpressionValue(position, "it");
            long positionMillis = position.longValue();
            // Whole seconds only: 59999 ms gives 59 s and shows 0:59; 3600000 ms gives 1 h and
            // switches to the hour form 1:00:00.
            long totalSeconds = positionMillis / 1000;
            long hours = totalSeconds / 3600;
            long remainder = totalSeconds % 3600;
            long minutes = remainder / 60;
            long seconds = remainder % 60;
            // The variable starts as the minute pattern and is then overwritten with the formatted
            // text.
            String formatted = "%d:%02d";
            if (hours > 0) {
                Object[] hmsArgs = {Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds)};
                String hmsText = String.format("%d:%02d:%02d", Arrays.copyOf(hmsArgs, hmsArgs.length));
                Intrinsics.checkNotNullExpressionValue(hmsText, "java.lang.String.format(format, *args)");
                formatted = hmsText;
            } else {
                Object[] msArgs = {Long.valueOf(minutes), Long.valueOf(seconds)};
                String msText = String.format(formatted, Arrays.copyOf(msArgs, msArgs.length));
                Intrinsics.checkNotNullExpressionValue(msText, "java.lang.String.format(format, *args)");
                formatted = msText;
            }
            textView.setText(formatted);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tvElapsed");
        throw null;
    }
}
