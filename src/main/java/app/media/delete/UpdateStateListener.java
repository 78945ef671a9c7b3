/*
 * Install-state listener that only logs a debug line on each state change; callers share the
 * single INSTANCE.
 */
package app.media.delete;

import android.util.Log;

public final class UpdateStateListener implements com.google.android.play.core.install.InstallStateUpdatedListener {
	public static final UpdateStateListener INSTANCE = new UpdateStateListener();

	@Override
	public void onStateUpdate(com.google.android.play.core.install.InstallState state) {
		Log.d("MY_DEBUG_TAG", "UPDATE CHECK LISTENER state changed");
	}
}
