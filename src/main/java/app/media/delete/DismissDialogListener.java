/*
 * Dismisses the dialog on any button click, whatever the index, and skips the call when no dialog
 * is supplied.
 */
package app.media.delete;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
    }
}
