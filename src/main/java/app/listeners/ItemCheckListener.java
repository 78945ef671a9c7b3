package app.listeners;

/**
 * Receives a music id and the adapter's selectable flag when a playlist row is tapped.
 */
public interface ItemCheckListener {
    void setSelected(int musicId, boolean selectable);
}
