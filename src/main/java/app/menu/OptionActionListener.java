package app.menu;

/**
 * Actions offered in the option list; each maps to one row position.
 */
public interface OptionActionListener
{
    public void onPlay();
    public void onPlayNext();
    public void onAddToQueue();
    public void onDelete();
    public void onShowProperties();
}
