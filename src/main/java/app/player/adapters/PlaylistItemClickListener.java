/*
 * Handles taps on playlist rows that are bound without a selection manager.
 */
package app.player.adapters;

import android.view.View;

import app.listeners.ItemCheckListener;

import com.jaldezo.sdplayer.models.ModelPlaylistVideo;

import androidx.fragment.app.DialogFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Reports the tapped video to the callback and then dismisses the dialog, if one is set.
 */
public final class PlaylistItemClickListener implements View.OnClickListener {
    public final PlaylistAdapter adapter;
    public final ModelPlaylistVideo video;

    @Override
    public final void onClick(View view) {
        ItemCheckListener itemCheckListener = this.adapter.callback;
        if (itemCheckListener != null) {
            ModelPlaylistVideo modelPlaylistVideo = this.video;
            // The video must be non-null only when a callback exists; without a callback, a null
            // video goes straight to the dismiss step.
            Intrinsics.checkNotNull(modelPlaylistVideo);
            // multiSelect is read from the adapter at tap time, not at bind time.
            itemCheckListener.setSelected(modelPlaylistVideo.getId(), this.adapter.multiSelect);
        }
        DialogFragment dialog = this.adapter.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public PlaylistItemClickListener(PlaylistAdapter playlistAdapter, ModelPlaylistVideo modelPlaylistVideo) {
        this.adapter = playlistAdapter;
        this.video = modelPlaylistVideo;
    }
}
