/*
 * Colors the positive button of the AlertDialog given to the constructor green once that dialog is
 * shown. It waits for the show event because the dialog's buttons are only available after it is
 * shown.
 */
package app.media.delete;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;

public final class DialogShowListener implements DialogInterface.OnShowListener {

    public final AlertDialog dialog;

    @Override
    public void onShow(DialogInterface dialog) {
        this.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.GREEN);
    }

    public DialogShowListener(AlertDialog dialog) {
        this.dialog = dialog;
    }
}
