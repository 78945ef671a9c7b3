/*
 * Opens the per-file popup menu anchored to the tapped more button and hands the chosen item to a
 * PopupMenuListener for this file.
 */
package app.privatefolder;

import android.view.View;
import android.widget.PopupMenu;

import com.jaldezo.sdplayer.R;
import com.jaldezo.sdplayer.privateFolder.PrivateListerActivity;

import java.io.File;

public final class FileMenuClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        FileAdapter adapter = this.adapter;
        File file = this.file;
        // The adapter's host is cast to PrivateListerActivity, so the adapter must have been built
        // with that activity as host.
        PrivateListerActivity activity = (PrivateListerActivity) adapter.host;
        PopupMenu popupMenu = new PopupMenu(activity, v);
        popupMenu.inflate(R.menu.private_folder_popup_menu);
        popupMenu.setOnMenuItemClickListener(new PopupMenuListener(activity, file));
        popupMenu.show();
    }

    public final FileAdapter adapter;
    public final File file;
    public final int position;

    public FileMenuClickListener(FileAdapter fileAdapter, File file, int position) {
        this.adapter = fileAdapter;
        this.file = file;
        this.position = position;
    }
}
