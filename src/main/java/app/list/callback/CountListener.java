package app.list.callback;

/**
 * Receives a counted number.
 */
public interface CountListener {
    /**
     * Nothing here bounds the count or says which thread delivers it.
     */
    void onCount( int count );
}
