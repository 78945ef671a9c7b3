package app.list.callback;

import com.jaldezo.sdplayer.models.ModelVideo;

/**
 * Receives the start and end of a selection and each ModelVideo item selected or deselected.
 */
public interface VideoSelectionListener {
    void onSelectionEnded();

    void onSelectionStarted();

    /**
     * The same video may be reported again; SelectionModeHelper keeps it once.
     */
    void onAdd(ModelVideo modelVideo);

    void onRemove(ModelVideo modelVideo);

}
