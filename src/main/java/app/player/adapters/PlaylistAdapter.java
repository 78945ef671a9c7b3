package app.player.adapters;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.list.callback.SelectionListener;
import app.listeners.ItemCheckListener;
import app.media.delete.PlaylistViewHolder;

import com.jaldezo.sdplayer.models.ModelPlaylistVideo;

import java.util.ArrayList;

import androidx.fragment.app.DialogFragment;

import kotlin.jvm.internal.Intrinsics;

public final class PlaylistAdapter extends RecyclerView.Adapter {
    public ItemCheckListener callback;
    public DialogFragment dialog;
    public SelectionListener manager;
    public boolean multiSelect;
    public ArrayList<ModelPlaylistVideo> videos;

    public PlaylistAdapter(SelectionListener selectionListener) {
        this(selectionListener, null, null, false, 14);
    }

    // Default-arguments constructor: set bits in defaults mark arguments that were left out.
    public PlaylistAdapter(SelectionListener selectionListener, DialogFragment dialog, ItemCheckListener itemCheckListener, boolean multiSelect, int defaults) {
        this.manager = (defaults & 1) != 0 ? null : selectionListener;
        // Bit 1 leaves out the selection listener, 2 the dialog, 4 the callback, 8 the flag; a
        // left-out dialog or callback stays null, and item taps only do what their null checks allow.
        this.dialog = (defaults & 2) != 0 ? null : dialog;
        this.callback = (defaults & 4) != 0 ? null : itemCheckListener;
        this.multiSelect = (defaults & 8) != 0 ? false : multiSelect;
    }

    @Override
    public int getItemCount() {
        int count;
        try {
            // A null list gives a count of 0 through the caught exception.
            ArrayList<ModelPlaylistVideo> arrayList = this.videos;
            Integer valueOf = arrayList != null ? Integer.valueOf(arrayList.size()) : null;
            Intrinsics.checkNotNull(valueOf);
            count = valueOf.intValue();
        } catch (Exception unused) {
            count = 0;
        }
        return count;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PlaylistViewHolder playlistViewHolder = (PlaylistViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(playlistViewHolder, "holder");
        String name = null;
        ArrayList<ModelPlaylistVideo> arrayList = this.videos;
        ModelPlaylistVideo modelPlaylistVideo = arrayList != null ? arrayList.get(position) : null;
        TextView textView = playlistViewHolder.nameText;
        if (modelPlaylistVideo != null) {
            name = modelPlaylistVideo.getName();
        }
        textView.setText(name);
        SelectionListener selectionListener = this.manager;
        // With a selection manager, rows act as checkboxes. Without one, the checkbox is hidden
        // and a tap on the row selects the video.
        if (selectionListener != null) {
            CheckBox checkBox = playlistViewHolder.checkBox;
            Intrinsics.checkNotNull(selectionListener);
            // Selection mode needs a video at every position; a null one throws here.
            Intrinsics.checkNotNull(modelPlaylistVideo);
            // A recycled row's listener still belongs to its previous video: it is taken off and
            // the new one set after setChecked, so restoring the state is not a user change.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(selectionListener.isSelectedAt(modelPlaylistVideo.getId()));
            playlistViewHolder.checkBox.setOnCheckedChangeListener(new PlaylistCheckListener(this, modelPlaylistVideo));
            return;
        }
        playlistViewHolder.checkBox.setVisibility(View.GONE);
        playlistViewHolder.rootView.setOnClickListener(new PlaylistItemClickListener(this, modelPlaylistVideo));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        return PlaylistViewHolder.inflate(viewGroup);
    }

    public final void setVideos(ArrayList<ModelPlaylistVideo> arrayList) {
        // Always logs false, whatever list is passed in.
        String str = "dialog list received is null? " + false;
        if (str != null) {
            Log.d("MY_DEBUG_TAG", str);
        }
        this.videos = arrayList;
        notifyDataSetChanged();
    }

    public PlaylistAdapter(SelectionListener selectionListener, DialogFragment dialog, ItemCheckListener itemCheckListener, boolean multiSelect) {
        // With a selection manager, rows bind as checkboxes; without one, they bind in
        // tap-to-select mode.
        this.manager = selectionListener;
        this.dialog = dialog;
        this.callback = itemCheckListener;
        this.multiSelect = multiSelect;
    }
}
