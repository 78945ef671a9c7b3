package app.playback;

import android.view.View;
import androidx.fragment.app.DialogFragment;

import app.model.TrackOption;
import app.playback.AudioTrackAdapter.TrackSelectListener;
import app.playback.AudioTrackAdapter.TrackViewHolder;

import java.util.List;

/**
 * Click handler for one row of the track list: reports the chosen item, then calls dismiss on the
 * stored dialog.
 */
public final class TrackClickListener implements View.OnClickListener {
    public final DialogFragment dialog;
    public final TrackViewHolder holder;
    public final TrackSelectListener listener;
    public final List tracks;

    public TrackClickListener(TrackViewHolder trackViewHolder, List list, TrackSelectListener trackSelectListener, DialogFragment dialog) {
        this.holder = trackViewHolder;
        this.tracks = list;
        this.listener = trackSelectListener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The index is read at click time, not bind time, so the item matches the row's current
        // position after list changes. A stale or out-of-range position throws here, outside the
        // try.
        TrackOption item = (TrackOption) tracks.get(holder.getAdapterPosition());
        // If the listener throws, dismiss is skipped and the error is only printed.
        try {
            listener.onTrackSelected(item.label, item.rendererIndex, item.groupIndex);
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
