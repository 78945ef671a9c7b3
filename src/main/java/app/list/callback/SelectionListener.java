package app.list.callback;

/**
 * Sets or queries whether the item belongs to the playlist with the given id.
 */
public interface SelectionListener {

    public void setSelectedAt(boolean selected, int playlistId);

    boolean isSelectedAt(int playlistId);

}
