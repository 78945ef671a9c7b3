/*
 * Forwards a row checkbox's checked state to the adapter's selection manager, keyed by the row's
 * video id. This keeps the manager, not the view, holding the selection.
 */
package app.player.adapters;

import android.widget.CompoundButton;

import app.list.callback.SelectionListener;

import com.jaldezo.sdplayer.models.ModelPlaylistVideo;

public final class PlaylistCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final PlaylistAdapter adapter;
    public final ModelPlaylistVideo video;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The manager is read at each change rather than at bind time, so a manager cleared later
        // on the adapter makes further changes go nowhere.
        SelectionListener selectionListener = this.adapter.manager;
        if (selectionListener != null) {
            selectionListener.setSelectedAt(isChecked, this.video.getId());
        }
    }

    public PlaylistCheckListener(PlaylistAdapter playlistAdapter, ModelPlaylistVideo modelPlaylistVideo) {
        this.adapter = playlistAdapter;
        this.video = modelPlaylistVideo;
    }
}
