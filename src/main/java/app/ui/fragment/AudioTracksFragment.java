package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.playback.AudioTrackAdapter;

import com.jaldezo.sdplayer.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Lists the audio tracks from an adapter supplied by the caller; the views exist only after
 * onCreateView inflates the layout.
 */
public final class AudioTracksFragment extends androidx.fragment.app.DialogFragment {
    public AudioTrackAdapter adapter;
    public RecyclerView recyclerView;
    public TextView titleView;

    public AudioTracksFragment(AudioTrackAdapter audioTrackAdapter) {
        Intrinsics.checkNotNullParameter(audioTrackAdapter, "audioTracksAdapter");
        this.adapter = audioTrackAdapter;
    }

    /**
     * Runs after onCreateView, so the fields are normally set; the null checks keep it from
     * failing if the lookups did not find the views.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        RecyclerView recyclerView2 = this.recyclerView;
        if (recyclerView2 != null) {
            recyclerView2.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        RecyclerView recyclerView3 = this.recyclerView;
        if (recyclerView3 != null) {
            recyclerView3.setAdapter(this.adapter);
        }
        TextView textView = this.titleView;
        if (textView != null) {
            // The title shows the fragment's tag as it stands when the view is created; later changes do not update
            // it.
            textView.setText(getTag());
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View view = layoutInflater.inflate(R.layout.layout_audio_tracks, viewGroup, false);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        this.titleView = (TextView) view.findViewById(R.id.tv_tracks_name);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
