package app.list.callback;

/**
 * Reports which position was chosen.
 */
public interface PositionListener {
    void onPositionSelected( int position );
}
