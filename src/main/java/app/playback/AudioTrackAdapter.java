/*
 * Shows each TrackOption's label in a RecyclerView row, and a TrackClickListener attached to each
 * row reports the tapped track to listener and dismisses dialog. A view holder takes the adapter's
 * listener, tracks list and dialog at the moment it is created. Reassigning tracks afterwards
 * therefore leaves existing holders reading the list they captured.
 */
package app.playback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.DialogFragment;

import app.model.TrackOption;

import com.jaldezo.sdplayer.R;

import java.util.List;

/**
 * Adapter for the audio track list; listener, tracks and dialog must be set before the first
 * view holder is created, because each holder captures them.
 */
public class AudioTrackAdapter extends RecyclerView.Adapter {
    public DialogFragment dialog;
    public TrackSelectListener listener;
    public List<TrackOption> tracks;

    /**
     * Its click listener looks up the row by adapter position in the captured list, so clicks
     * follow whatever item the row is currently bound to.
     */
    public static class TrackViewHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public TrackViewHolder(View view, TrackSelectListener trackSelectListener, List list, DialogFragment dialog) {
            super(view);
            TextView textView = view.findViewById(R.id.tv_audio_track);
            this.label = textView;
            textView.setOnClickListener(new TrackClickListener(this, list, trackSelectListener, dialog));
        }
    }

    public interface TrackSelectListener {
        void onTrackSelected(String label, int rendererIndex, int groupIndex);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TrackViewHolder holder = (TrackViewHolder) viewHolder;
        try {
            // Any failure here, such as a null tracks list or an out-of-range position, is caught
            // and the row keeps its previous text.
            holder.label.setText(tracks.get(position).label);
        } catch (Exception unused) {
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TrackViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio_track, parent, false), this.listener, this.tracks, this.dialog);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before tracks is
        // assigned.
        List<TrackOption> list = this.tracks;
        if (list == null) {
            return 0;
        }
        return list.size();
    }
}
