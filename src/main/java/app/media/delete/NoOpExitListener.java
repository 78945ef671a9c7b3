/*
 * Button listener that only dismisses its dialog; callers share the single INSTANCE built in the
 * static block.
 */
package app.media.delete;

import android.content.DialogInterface;

public final class NoOpExitListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    static {
        INSTANCE = new NoOpExitListener();
    }

    public static final NoOpExitListener INSTANCE;
}
