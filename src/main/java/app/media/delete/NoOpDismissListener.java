/*
 * Button listener that only dismisses its dialog, whatever button is pressed; callers reuse the
 * shared INSTANCE.
 */
package app.media.delete;

import android.content.DialogInterface;

public final class NoOpDismissListener
		implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}

	public static final NoOpDismissListener INSTANCE = new NoOpDismissListener();

}
