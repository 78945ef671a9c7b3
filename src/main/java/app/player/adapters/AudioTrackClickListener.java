package app.player.adapters;

import android.view.View;

/**
 * Forwards a tap on a track row to the adapter's listener, if one is set.
 */
public final class AudioTrackClickListener implements View.OnClickListener {
    public final AudioTrackAdapter adapter;
    public final b.h.a.a.a track;

    @Override
    public final void onClick(View view) {
        AudioTrackAdapter audioTrackAdapter = this.adapter;
        b.h.a.a.a selectedTrack = this.track;
        AudioTrackAdapter.OnTrackSelectedListener onTrackSelectedListener = audioTrackAdapter.listener;
        if (onTrackSelectedListener != null) {
            onTrackSelectedListener.onTrackSelected(selectedTrack);
        }
    }

    public AudioTrackClickListener(AudioTrackAdapter audioTrackAdapter, b.h.a.a.a track) {
        this.adapter = audioTrackAdapter;
        this.track = track;
    }
}
