package app.list.callback;

import com.jaldezo.sdplayer.models.ModelMusic;

/**
 * Receives music playback state changes and additions or removals of a ModelMusic item.
 */
public interface MusicListener {
    void onPlay();

    void onPause();

    void onAdd(ModelMusic m);

    void onRemove(ModelMusic m);

}
