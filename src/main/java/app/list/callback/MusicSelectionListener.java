package app.list.callback;

import com.jaldezo.sdplayer.models.ModelMusic;

/**
 * Receives the start and end of a selection and each ModelMusic item selected or deselected.
 */
public interface MusicSelectionListener {
    void onSelectionEnded();

    void onSelectionStarted();

    /**
     * The same song may be reported again; SelectionModeController keeps it once.
     */
    void onAdd(ModelMusic music);

    void onRemove(ModelMusic music);

}
