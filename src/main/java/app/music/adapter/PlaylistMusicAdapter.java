package app.music.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.list.callback.SelectionListener;
import app.listeners.ItemCheckListener;
import app.media.delete.PlaylistViewHolder;

import com.jaldezo.sdplayer.models.ModelPlaylistMusic;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import androidx.fragment.app.DialogFragment;

/**
 * Playlist rows with two modes: a checkbox bound to the selection listener, or a tappable row
 * without the checkbox.
 */
public final class PlaylistMusicAdapter extends RecyclerView.Adapter {
    public ArrayList<ModelPlaylistMusic> musicList;
    public SelectionListener selectionListener;
    public DialogFragment dialog;
    public ItemCheckListener actionListener;
    public boolean selectable;

    public PlaylistMusicAdapter(SelectionListener selectionListener) {
        this(selectionListener, null, null, false, 14);
    }

    // Bits of defaults mark arguments that take their default value
    public PlaylistMusicAdapter(SelectionListener selectionListener, DialogFragment dialog, ItemCheckListener actionListener, boolean selectable, int defaults) {
        // Bit 1 drops the selection listener and bit 8 forces selectable to false, e.g. defaults 9
        // gives null and false.
        if ((defaults & 1) != 0) {
            selectionListener = null;
        }

        if ((defaults & 8) != 0) {
            selectable = false;
        }

        this.selectionListener = selectionListener;
        // Bits 2 and 4 leave out the dialog and the action listener, which then stay null.
        this.dialog = (defaults & 2) != 0 ? null : dialog;
        this.actionListener = (defaults & 4) != 0 ? null : actionListener;
        this.selectable = selectable;
    }

    public PlaylistMusicAdapter(SelectionListener selectionListener, DialogFragment dialog, ItemCheckListener actionListener, boolean selectable) {
        super();
        // With a selection listener rows bind as checkboxes; without one they use click
        // mode.
        this.selectionListener = selectionListener;
        this.dialog = dialog;
        this.actionListener = actionListener;
        this.selectable = selectable;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlaylistViewHolder viewHolder = (PlaylistViewHolder)holder;
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        ArrayList<ModelPlaylistMusic> list = this.musicList;
        // A null list gives a null music entry; the row then shows no name.
        ModelPlaylistMusic music = list != null ? list.get(position) : null;
        viewHolder.nameText.setText(music != null ? music.getName() : null);
        if (this.selectionListener != null) {
            // The checked state is set with no listener attached, neither a recycled row's old
            // one nor this row's, so that binding does not report a selection change. A null
            // music entry throws here.
            viewHolder.checkBox.setOnCheckedChangeListener(null);
            viewHolder.checkBox.setChecked(this.selectionListener.isSelectedAt(music.getId()));
            viewHolder.checkBox.setOnCheckedChangeListener(new PlaylistCheckListener(this, music));
        } else {
            // Hides the checkbox.
            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.rootView.setOnClickListener(new PlaylistItemClickListener(this, music));
        }

    }

    @Override
    public int getItemCount() {
        int count;
        try {
            // A null list reports zero rows rather than failing.
            count = this.musicList.size();
        } catch (Exception e) {
            count = 0;
        }

        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return PlaylistViewHolder.inflate(parent);
    }

    public final void setMusicList(ArrayList<ModelPlaylistMusic> musicList) {
        String message = "dialog list received is null? " + false;
        if (message != null) {
            Log.d("MY_DEBUG_TAG", message);
        }

        this.musicList = musicList;
        // Rebinds every row, since there is no diff.
        this.notifyDataSetChanged();
    }

}
