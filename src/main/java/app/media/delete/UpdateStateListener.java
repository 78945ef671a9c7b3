package app.media.delete;

import android.util.Log;

/**
 * Update state listener that only logs each state change.
 */
public final class UpdateStateListener implements b.g.b.d.a.d.b_2 {
	public static final UpdateStateListener INSTANCE = new UpdateStateListener();

	@Override
	public void a(Object state) {
		Log.d("MY_DEBUG_TAG", "UPDATE CHECK LISTENER state changed");
	}
}
