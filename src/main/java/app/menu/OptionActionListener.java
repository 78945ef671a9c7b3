/*
 * Callbacks for the five song-list choices, one method per choice.
 */
package app.menu;

public interface OptionActionListener
{
    public void onRecentlyAdded();
    public void onAllSongs();
    public void onFavourites();
    public void onMostPlayed();
    public void onNeverPlayed();
}
