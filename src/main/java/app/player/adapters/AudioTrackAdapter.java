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
 * Lists audio tracks; tapping one reports it to the listener.
 */
public class AudioTrackAdapter extends RecyclerView.Adapter {
    public OnTrackSelectedListener listener;
    public List<SubtitleItem> tracks;

    public interface OnTrackSelectedListener {
        void onTrackSelected(SubtitleItem track);
    }

    public static class AudioTrackViewHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public AudioTrackViewHolder(View view) {
            super(view);
            this.label = (TextView) view.findViewById(R.id.tv_audio_track);
        }
    }

    @Override
    public int getItemCount() {
        List<SubtitleItem> list = this.tracks;
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AudioTrackViewHolder audioTrackViewHolder = (AudioTrackViewHolder) viewHolder;
        try {
            // Any failure while binding, such as an out-of-range index or a null track, leaves the
            // row showing whatever it showed before.
            SubtitleItem track = this.tracks.get(i);
            Objects.requireNonNull(track);
            // The label shows the subtitle file's name.
            audioTrackViewHolder.label.setText(track.getSubFileName());
            audioTrackViewHolder.label.setOnClickListener(new AudioTrackClickListener(this, track));
        } catch (Exception unused) {
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new AudioTrackViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_audio_track, viewGroup, false));
    }
}
