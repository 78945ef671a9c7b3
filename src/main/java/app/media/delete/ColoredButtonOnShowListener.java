/*
 * Recolours an alert dialog's positive button once the dialog is shown; the AlertDialog is kept in
 * a field because getButton needs it, and the buttons exist only after show.
 */
package app.media.delete;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;

public final class ColoredButtonOnShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;

    public ColoredButtonOnShowListener(AlertDialog alertDialog) {
        this.dialog = alertDialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // positive button text in cyan
        this.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.CYAN);
    }
}
