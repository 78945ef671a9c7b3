package app.playback;

import android.view.View;
import androidx.fragment.app.DialogFragment;

import app.model.TabItem;
import app.playback.AudioTrackAdapter.TrackSelectListener;
import app.playback.AudioTrackAdapter.TrackViewHolder;

import java.util.List;

/**
 * Click handler for one row of the track list: reports the chosen item, then calls a1 on the
 * stored callback.
 */
public final class TrackClickListener implements View.OnClickListener {
    public final DialogFragment callback;
    public final TrackViewHolder holder;
    public final TrackSelectListener listener;
    public final List tracks;

    public TrackClickListener(TrackViewHolder trackViewHolder, List list, TrackSelectListener trackSelectListener, DialogFragment callback) {
        this.holder = trackViewHolder;
        this.tracks = list;
        this.listener = trackSelectListener;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        TrackViewHolder trackViewHolder = holder;
        List list = tracks;
        TrackSelectListener trackSelectListener = listener;
        DialogFragment dialog = callback;
        // The index is read at click time, not bind time, so the item matches the row's current
        // position after list changes. A stale or out-of-range position throws here, outside the
        // try.
        TabItem item = (TabItem) list.get(trackViewHolder.getAdapterPosition());
        // If the listener throws, a1 is skipped and the error is only printed.
        try {
            trackSelectListener.onTrackSelected(item.label, item.kind, item.iconRes);
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
