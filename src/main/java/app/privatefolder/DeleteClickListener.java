/*
 * Deletes the chosen private file when the delete bar is tapped and toasts the outcome. On success
 * it refreshes the activity's add bar and file list.
 */
package app.privatefolder;

import android.view.View;
import android.widget.Toast;

import java.io.File;

public final class DeleteClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        ListerCallback host = this.host;
        File file = this.file;
        // The bar is hidden before the delete is tried, so it closes even when deletion fails.
        host.activity.layoutDelete.setVisibility(View.GONE);

        if (file.delete()) {
            Toast.makeText(host.activity, "deleted", Toast.LENGTH_SHORT).show();
            host.activity.updateAddView();
            host.activity.bindAddClick();
            host.activity.loadPrivateFiles();
        } else {
            Toast.makeText(host.activity, "deletion failed", Toast.LENGTH_SHORT).show();
        }
    }

    public final ListerCallback host;
    public final File file;

    public DeleteClickListener(ListerCallback listerCallback, File file) {
        this.host = listerCallback;
        this.file = file;
    }

}
