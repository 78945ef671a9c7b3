/*
 * Forwards a checkbox change on a playlist row to the adapter's SelectionListener, with the
 * checked state and the row's playlist id.
 */
package app.music.adapter;

import android.widget.CompoundButton;

import app.list.callback.SelectionListener;

import com.jaldezo.sdplayer.models.ModelPlaylistMusic;

public final class PlaylistCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final PlaylistMusicAdapter adapter;
    public final ModelPlaylistMusic music;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Read when the change happens, so a listener set on the adapter later is still used; with
        // none set the change is dropped.
        SelectionListener listener = this.adapter.selectionListener;
        if (listener != null) {
            listener.setSelectedAt(isChecked, this.music.getId());
        }

    }

    public PlaylistCheckListener(PlaylistMusicAdapter adapter, ModelPlaylistMusic music) {
        this.adapter = adapter;
        this.music = music;
    }
}
