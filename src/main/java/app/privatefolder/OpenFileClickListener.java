/*
 * Handles a tap on a file row: it clears any long-press highlight, then either dismisses the
 * delete bar or opens the file in the viewer that matches the activity's privateType.
 */
package app.privatefolder;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jaldezo.sdplayer.privateFolder.PrivateListerActivity;
import com.jaldezo.sdplayer.privateFolder.viewer.AudioViewer;
import com.jaldezo.sdplayer.privateFolder.viewer.ImageViewer;
import com.jaldezo.sdplayer.privateFolder.viewer.VideoViewer;

import java.io.File;

public final class OpenFileClickListener implements View.OnClickListener {
    @Override
    public final void onClick( View v) {
        FileAdapter adapter = this.adapter;
        File file = this.file;
        // The highlight is cleared on every tap, including one that only closes the delete bar.
        if (adapter.selectedView != null) {
            adapter.selectedView.setBackground(null);
        }

        // The adapter's host must be the PrivateListerActivity for this cast to succeed.
        PrivateListerActivity activity = (PrivateListerActivity) adapter.host;
        // While the delete bar is showing, a tap only restores the add bar and does not open the
        // file.
        if (activity.layoutDelete.getVisibility() == View.VISIBLE) {
            activity.layoutDelete.setVisibility(View.GONE);
            activity.updateAddView();
            activity.bindAddClick();
        } else {
            Intent intent;
            // Type 70 opens VideoViewer, 80 ImageViewer and 90 AudioViewer; any other type returns
            // without starting anything.
            switch(activity.privateType) {
                case 70:
                    intent = new Intent(activity, VideoViewer.class);
                    intent.setAction("android.intent.action.VIEW");
                    // The data URI is parsed from the bare absolute path, so it carries no scheme;
                    // the viewer gets it with a MIME wildcard for its kind.
                    intent.setDataAndType(Uri.parse(file.getAbsolutePath()), "video/*");
                    activity.startActivity(intent);
                    break;
                case 80:
                    intent = new Intent(activity, ImageViewer.class);
                    intent.setAction("android.intent.action.VIEW");
                    intent.setDataAndType(Uri.parse(file.getAbsolutePath()), "image/*");
                    activity.startActivity(intent);
                    break;
                case 90:
                    intent = new Intent(activity, AudioViewer.class);
                    intent.setAction("android.intent.action.VIEW");
                    intent.setDataAndType(Uri.parse(file.getAbsolutePath()), "audio/*");
                    activity.startActivity(intent);
            default:
                return;
            }
        }
    }

    public final FileAdapter adapter;
    public final File file;
    public final int position;

    public OpenFileClickListener(FileAdapter fileAdapter, File file, int position) {
        this.adapter = fileAdapter;
        this.file = file;
        this.position = position;
    }
}
