package app.music.adapter;

import android.util.Log;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.list.callback.SelectionListener;
import app.listeners.ItemCheckListener;
import app.media.delete.PlaylistViewHolder;

import com.jaldezo.sdplayer.models.ModelPlaylistMusic;

import g.v.c.Intrinsics;

import java.util.ArrayList;

import k.o.b.c;

/**
 * Playlist rows with two modes: a checkbox bound to the selection listener, or a tappable row
 * without the checkbox.
 */
public final class PlaylistMusicAdapter extends RecyclerView.Adapter {
    public ArrayList<ModelPlaylistMusic> musicList;
    public SelectionListener selectionListener;
    public c clickListener;
    public ItemCheckListener actionListener;
    public boolean selectable;

    // Bits of defaults mark arguments that take their default value
    public PlaylistMusicAdapter(SelectionListener selectionListener, c clickListener, ItemCheckListener actionListener, boolean selectable, int defaults) {
        // Bit 1 drops the selection listener and bit 8 forces selectable to false, e.g. defaults 9
        // gives null and false.
        if ((defaults & 1) != 0) {
            selectionListener = null;
        }

        if ((defaults & 8) != 0) {
            selectable = false;
        }

        this.selectionListener = selectionListener;
        // This constructor always leaves the click and action listeners null whatever is passed.
        this.clickListener = null;
        this.actionListener = null;
        this.selectable = selectable;
    }

    public PlaylistMusicAdapter(SelectionListener selectionListener, c clickListener, ItemCheckListener actionListener, boolean selectable) {
        super();
        // The selection listener is never stored here, so rows built this way always use click
        // mode.
        this.selectionListener = null;
        this.clickListener = clickListener;
        this.actionListener = actionListener;
        this.selectable = selectable;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlaylistViewHolder viewHolder = (PlaylistViewHolder)holder;
        Intrinsics.e(viewHolder, "holder");
        ArrayList<ModelPlaylistMusic> list = this.musicList;
        // A null list gives a null music entry; the row then shows no name.
        ModelPlaylistMusic music = list != null ? list.get(position) : null;
        viewHolder.nameText.setText(music != null ? music.getName() : null);
        if (this.selectionListener != null) {
            // The checked state is set before the listener is attached so that binding does not
            // report a selection change. A null music entry throws here.
            viewHolder.checkBox.setChecked(this.selectionListener.isSelectedAt(music.getId()));
            viewHolder.checkBox.setOnCheckedChangeListener(new PlaylistCheckListener(this, music));
        } else {
            // 8 is View.GONE, which hides the checkbox.
            viewHolder.checkBox.setVisibility(8);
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
        Intrinsics.e(parent, "parent");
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
