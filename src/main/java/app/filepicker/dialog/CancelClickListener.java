/*
 * Click handler that closes the given picker by calling dismissPicker with both flags false.
 */
package app.filepicker.dialog;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {
    public final FilePickerBase dialog;

    public CancelClickListener(FilePickerBase dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissPicker(false, false);
    }
}
