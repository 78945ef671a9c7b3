package app.player.adapters;

import android.view.View;

import lib.subtitles.api.models.SubtitleItem;

/**
 * Forwards a tap on a track row to the adapter's listener, if one is set.
 */
public final class AudioTrackClickListener implements View.OnClickListener {
    public final AudioTrackAdapter adapter;
    public final SubtitleItem track;

    @Override
    public final void onClick(View view) {
        AudioTrackAdapter audioTrackAdapter = this.adapter;
        SubtitleItem selectedTrack = this.track;
        AudioTrackAdapter.OnTrackSelectedListener onTrackSelectedListener = audioTrackAdapter.listener;
        if (onTrackSelectedListener != null) {
            onTrackSelectedListener.onTrackSelected(selectedTrack);
        }
    }

    public AudioTrackClickListener(AudioTrackAdapter audioTrackAdapter, SubtitleItem track) {
        this.adapter = audioTrackAdapter;
        this.track = track;
    }
}
