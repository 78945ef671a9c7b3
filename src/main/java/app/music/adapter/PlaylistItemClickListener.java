/*
 * Holds the adapter and one row's playlist entry; on each tap it reads the adapter's current
 * action listener, dialog and selectable flag rather than copies taken when the row was bound.
 */
package app.music.adapter;

import android.view.View;

import app.listeners.ItemCheckListener;

import com.jaldezo.sdplayer.models.ModelPlaylistMusic;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.DialogFragment;

/**
 * Row tap in non-selection mode: reports the playlist id, then calls dismiss on the adapter's stored
 * dialog.
 */
public final class PlaylistItemClickListener implements View.OnClickListener {
    public final PlaylistMusicAdapter adapter;
    public final ModelPlaylistMusic music;

    @Override
    public final void onClick(View view) {
        ItemCheckListener listener = this.adapter.actionListener;
        if (listener != null) {
            ModelPlaylistMusic music = this.music;
            // Throws when the entry is null, but only if an action listener is set.
            Intrinsics.checkNotNull(music);
            listener.setSelected(music.getId(), this.adapter.selectable);
        }
        // The dialog is dismissed even when no action listener is set.
        DialogFragment dialog = this.adapter.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }

    }

    public PlaylistItemClickListener(PlaylistMusicAdapter adapter, ModelPlaylistMusic music) {
        this.adapter = adapter;
        this.music = music;
    }
}
