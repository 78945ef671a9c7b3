package app.favourites.gesture

import android.annotation.SuppressLint
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

/**
 * Touch listener for a video surface: every touch event is fed to the given GestureDetector, which
 * reports taps to its listener. The flags tell which player gestures the caller enables; this
 * listener only forwards the events.
 */
class GestureTouchListener(
    private val view: View?,
    private val gestureDetector: GestureDetector,
    private val doubleTapPlayPause: Boolean,
    private val doubleSwipeVolume: Boolean,
    private val doubleSwipeLuminance: Boolean
) : View.OnTouchListener {

    // The event is consumed so that the detector also gets the moves and the release that follow
    // the first touch.
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        // The detector's result is ignored: every event is consumed whether or not it completes a
        // gesture, so views below the surface get no touches.
        gestureDetector.onTouchEvent(event)
        return true
    }
}
