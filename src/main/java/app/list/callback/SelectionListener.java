package app.list.callback;

/**
 * Sets or queries the selected state of the item at a position.
 */
public interface SelectionListener {

    public void setSelectedAt(boolean enable, int pos);

    boolean isSelectedAt(int pos);

}
