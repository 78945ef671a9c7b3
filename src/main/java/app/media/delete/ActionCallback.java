/*
 * Declares a no-argument callback that callers implement to run one action.
 */
package app.media.delete;

public interface ActionCallback {
	void run();
}
