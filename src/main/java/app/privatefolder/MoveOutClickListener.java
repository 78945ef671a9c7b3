/*
 * Moves the long-pressed private file to a public folder on shared storage: it renames the file
 * with an extension, copies it out, deletes the private copy and asks the media scanner to index
 * it. The activity's list and bars are refreshed afterwards whatever the outcome.
 */
package app.privatefolder;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public final class MoveOutClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        ListerCallback host = this.host;
        File file = this.file;
        File movedFile;
        String duplicateName;
        File publicFolder;
        Intent mediaScanIntent;

        // The extension follows privateType: 70 adds .mp4, 80 .png, 90 .mp3, any other value .mp4;
        // a file named clip with type 80 becomes clip.png.
        switch (host.activity.privateType) {
            case 70:
                duplicateName = file.getName() + ".mp4";
                break;
            case 80:
                duplicateName = file.getName() + ".png";
                break;
            case 90:
                duplicateName = file.getName() + ".mp3";
                break;
            default:
                duplicateName = file.getName() + ".mp4";
                break;
        }

        String parentPath = file.getParentFile().getAbsolutePath();
        File fileRenamed = new File(parentPath, duplicateName);
        // The rename happens in place so the copy carries the extension; if the rename fails
        // nothing is copied and only the refresh below runs.
        if (file.renameTo(fileRenamed)) {
            String filesDirPath = host.activity.getExternalFilesDir(null).getAbsolutePath();
            // The path up to "Android" is used as the storage root: /sdcard/Android/data/x/files
            // gives /sdcard/, so type 80 lands in /sdcard/Public Images.
            int indexOfAndroid = filesDirPath.indexOf("Android");
            // Public Videos is the default and stays for any type other than 80 or 90.
            publicFolder = new File(filesDirPath.substring(0, indexOfAndroid), "Public Videos");
            switch (host.activity.privateType) {
                case 70:
                    publicFolder = new File(filesDirPath.substring(0, indexOfAndroid), "Public Videos");
                    break;
                case 80:
                    publicFolder = new File(filesDirPath.substring(0, indexOfAndroid), "Public Images");
                    break;
                case 90:
                    publicFolder = new File(filesDirPath.substring(0, indexOfAndroid), "Public Audios");
                    break;
            }

            if (!publicFolder.exists()) {
                publicFolder.mkdirs();
            }

            movedFile = new File(publicFolder, duplicateName);

            try {
                // copy into the public folder, then drop the private copy
                org.apache.commons.io.FileUtils.copyFile(fileRenamed, movedFile);
                fileRenamed.delete();
                // The scan broadcast lets other apps find the new file at its public path.
                mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                Uri contentUri = Uri.fromFile(movedFile);
                mediaScanIntent.setData(contentUri);
                host.activity.sendBroadcast(mediaScanIntent);
                Toast.makeText(host.activity, "Moved to\n\n" + movedFile.getAbsolutePath(), Toast.LENGTH_LONG).show();
            } catch (IOException e) {
                // If the copy throws, the file stays in the private folder under its new name and
                // no scan or toast follows.
                e.printStackTrace();
            }
        }

        host.activity.loadPrivateFiles();
        host.activity.updateAddView();
        host.activity.bindAddClick();
        host.activity.layoutDelete.setVisibility(View.GONE);
    }

    public final ListerCallback host;
    public final File file;

    public MoveOutClickListener(ListerCallback listerCallback, File file) {
        this.host = listerCallback;
        this.file = file;
    }
}
