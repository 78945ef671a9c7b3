package app.listeners;

/**
 * Receives a playlist id and the adapter's selectable flag when a playlist row is tapped.
 */
public interface ItemCheckListener {
    void setSelected(int playlistId, boolean selectable);
}
