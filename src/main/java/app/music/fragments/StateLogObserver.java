/*
 * Logs each state value at debug level through a single shared, stateless INSTANCE; a null value
 * is logged as the text null.
 */
package app.music.fragments;

import android.util.Log;

import androidx.lifecycle.Observer;

public final class StateLogObserver<T> implements Observer<T> {
    public static final StateLogObserver INSTANCE = new StateLogObserver();

    @Override
    public void onChanged(Object value) {
        String message = "state changed= " + (Integer) value;
        if (message != null) {
            Log.d("MY_DEBUG_TAG", message);
        }
    }
}
