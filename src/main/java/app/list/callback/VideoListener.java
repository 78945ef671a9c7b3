package app.list.callback;

import com.jaldezo.sdplayer.models.ModelVideo;

/**
 * Receives video playback state changes and additions or removals of a ModelVideo item.
 */
public interface VideoListener {
    void onPlay();

    void onPause();

    void onAdd(ModelVideo modelVideo);

    void onRemove(ModelVideo modelVideo);

}
