package app.player.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldezo.sdplayer.R;

import java.util.List;
import java.util.Objects;

import lib.subtitles.api.models.SubtitleItem;

/**
 * Lists subtitle search hits; tapping one reports it to the listener.
 */
public class SubtitleSearchAdapter extends RecyclerView.Adapter {
    /**
     * May be null; taps are then dropped.
     */
    public OnSubtitleSelectedListener listener;
    /**
     * May be null, which shows no rows; it is read on every count and bind, so replacing it needs
     * a notify call to redraw.
     */
    public List<SubtitleItem> subtitles;

    public interface OnSubtitleSelectedListener {
        void onSubtitleSelected(SubtitleItem subtitle);
    }

    public static class SubtitleViewHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public SubtitleViewHolder(View view) {
            super(view);
            // The row reuses the audio-track item layout, hence the tv_audio_track id.
            this.label = (TextView) view.findViewById(R.id.tv_audio_track);
        }
    }

    @Override
    public int getItemCount() {
        List<SubtitleItem> list = this.subtitles;
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SubtitleViewHolder subtitleViewHolder = (SubtitleViewHolder) viewHolder;
        try {
            // Any failure while binding, such as an out-of-range index or a null subtitle, leaves the
            // row showing whatever it showed before.
            SubtitleItem subtitle = this.subtitles.get(position);
            Objects.requireNonNull(subtitle);
            // The label shows the subtitle file's name.
            subtitleViewHolder.label.setText(subtitle.getSubFileName());
            // Set again on every bind so the tap matches the subtitle this row now shows.
            subtitleViewHolder.label.setOnClickListener(new SubtitleClickListener(this, subtitle));
        } catch (Exception unused) {
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new SubtitleViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_audio_track, viewGroup, false));
    }
}
