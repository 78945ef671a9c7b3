/*
 * Turns user drags on the now-playing seek bar into player seeks; progress changes made in code,
 * such as those from ProgressObserver, are ignored because fromUser is false for them.
 */
package app.music.fragments;

import android.widget.SeekBar;

import com.google.android.exoplayer2.Player;

import com.jaldezo.sdplayer.services.MusicService;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final MusicNowPlayingFragment fragment;

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public SeekBarListener(MusicNowPlayingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Player player;
        if (fromUser) {
            MusicService musicService = this.fragment.musicService;
            // With no service or no player available, the drag is dropped silently.
            if (!(musicService == null || (player = musicService.player) == null)) {
                player.seekTo(progress);
            }
        }
    }
}
