/*
 * Acts on the per-file popup menu. Delete removes the file; move out renames it with an extension,
 * copies it into a public folder on shared storage, deletes the private copy and asks the media
 * scanner to index it. After any item the activity reloads its file list and the click is reported
 * as handled.
 */
package app.privatefolder;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.jaldezo.sdplayer.R;
import com.jaldezo.sdplayer.privateFolder.PrivateListerActivity;

import java.io.File;
import java.io.IOException;

public final class PopupMenuListener implements PopupMenu.OnMenuItemClickListener {
    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        PrivateListerActivity activity = this.activity;
        File file = this.file;

        String duplicateName;
        File publicFolder;
        Intent mediaScanIntent;

        switch (item.getItemId()) {
            case R.id.item_private_delete:
                // Only a successful delete shows a toast; a failed one is silent, and the reload
                // below still runs.
                if (file.delete()) {
                    Toast.makeText(activity, "deleted", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.item_private_move_out:
                String duplicateDir = file.getParentFile().getAbsolutePath();
                StringBuilder duplicateNameBuilder = new StringBuilder();

                // The extension follows privateType: 70 adds .mp4, 80 .png, 90 .mp3, any other
                // value .mp4; a file named song with type 90 becomes song.mp3.
                switch (activity.privateType) {
                    case 70:
                        duplicateName = duplicateNameBuilder.append(file.getName()).append(".mp4").toString();
                        break;
                    case 80:
                        duplicateName = duplicateNameBuilder.append(file.getName()).append(".png").toString();
                        break;
                    case 90:
                        duplicateName = duplicateNameBuilder.append(file.getName()).append(".mp3").toString();
                        break;
                    default:
                        duplicateName = duplicateNameBuilder.append(file.getName()).append(".mp4").toString();
                        break;
                }

                File fileRenamed = new File(duplicateDir, duplicateName);
                // If the rename fails the move stops here and only the reload runs.
                if (file.renameTo(fileRenamed)) {
                    Toast.makeText(activity, "renamed " + fileRenamed.getName(), Toast.LENGTH_SHORT).show();
                    String filesDirPath = activity.getExternalFilesDir(null).getAbsolutePath();
                    // The path up to "Android" is used as the storage root:
                    // /sdcard/Android/data/x/files gives /sdcard/, so type 90 lands in
                    // /sdcard/Public Audios.
                    int indexOfAndroid = filesDirPath.indexOf("Android");
                    // Public Videos is the default and stays for any type other than 80 or 90.
                    publicFolder = new File(filesDirPath.substring(0, indexOfAndroid), "Public Videos");
                    switch (activity.privateType) {
                        case 70:
                            publicFolder = new File(filesDirPath.substring(0, indexOfAndroid), "Public Videos");
                            break;
                        case 80:
                            publicFolder = new File(filesDirPath.substring(0, indexOfAndroid), "Public Images");
                            break;
                        case 90:
                            publicFolder = new File(filesDirPath.substring(0, indexOfAndroid), "Public Audios");
                    }

                    if (!publicFolder.exists()) {
                        publicFolder.mkdirs();
                    }

                    File movedFile = new File(publicFolder, duplicateName);

                    try {
                        // copy into the public folder, then drop the private copy
                        org.apache.commons.io.FileUtils.copyFile(fileRenamed, movedFile);
                        fileRenamed.delete();
                                // The scan broadcast lets other apps find the file at its public
                                // path.
                                mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                                Uri contentUri = Uri.fromFile(movedFile);
                                mediaScanIntent.setData(contentUri);
                                activity.sendBroadcast(mediaScanIntent);
                                Toast.makeText(activity, "Moved to\n\n" + movedFile.getAbsolutePath(), Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        // If the copy throws, the renamed file stays in the private folder and no
                        // scan or toast follows.
                        e.printStackTrace();
                    }
                }
        }

        // Reached after every menu item, including ids that match neither case, because the switch
        // never returns early.
        activity.loadPrivateFiles();

        return true;
    }

    public final PrivateListerActivity activity;
    public final File file;

    public PopupMenuListener(PrivateListerActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }
}
