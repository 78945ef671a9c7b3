/*
 * Receives new A and B loop points in milliseconds; a negative value means unset.
 */
package app.player.overlay;

public interface ABRepeatListener {
    void onAPositionChanged(long position);

    void onBPositionChanged(long position);
}
