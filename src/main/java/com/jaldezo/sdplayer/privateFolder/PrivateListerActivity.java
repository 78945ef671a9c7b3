/*
 * Shows the files held in one of three app-specific private folders, for videos, audios or images,
 * chosen by the "private_type" extra, and moves newly picked media files into that folder.
 * onCreate reads the type, starts a ListLoadTask for the matching folder, sets the add row's icon
 * and label, and hands the row's clicks to OpenDocumentClickListener. Picks return through
 * onActivityResult, where request codes 11, 13 and 12 move a file into Pri_vid, Pri_aud or
 * Pri_Img. The move strips the extension, copies the file into the folder and deletes the source,
 * either through plain File calls or, when the rename fails, through a persisted document-tree
 * grant. Request code 555 stores such a grant, and every handled result reloads the list one
 * second later.
 */
package com.jaldezo.sdplayer.privateFolder;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.delete.AppPrefs;
import app.privatefolder.FileAdapter;
import app.privatefolder.ListLoadTask;
import app.privatefolder.ListerHost;
import app.privatefolder.OpenDocumentClickListener;

import com.jaldezo.sdplayer.R;
import com.jaldezo.sdplayer.core.MediaBaseActivity;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.util.List;
import java.util.Objects;

public class PrivateListerActivity extends MediaBaseActivity implements ListerHost, FileAdapter.Host{
    public Toolbar toolbar;
    public TextView addNameText;
    public ImageView iconView;
    public LinearLayout layoutAdd;
    public LinearLayout layoutDelete;
    public RecyclerView recyclerView;
    /**
     * Selects the folder, title and add-row look: 70 is videos, 90 audios and 80 images. This
     * default is replaced in onCreate by the intent extra.
     */
    public int privateType = 70;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_private_lister);

        toolbar = findViewById(R.id.toolbar);
        addNameText = findViewById(R.id.tvAddName);
        iconView = findViewById(R.id.ivIcon);
        layoutAdd = findViewById(R.id.layoutAdd);

        layoutDelete = findViewById(R.id.layoutDelete);

        // The delete row starts hidden on this screen.
        layoutDelete.setVisibility(View.GONE);

        // Makes the toolbar the action bar, so the setTitle calls in loadPrivateFiles show in it.
        setSupportActionBar(toolbar);

        recyclerView = findViewById(R.id.recycler_view);
        // false keeps items in normal, non-reversed order.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // An intent without the extra gives -1, which matches no case in loadPrivateFiles or
        // updateAddView. Then no list loads, no title is set and the add row stays as the layout
        // defines it.
        privateType = getIntent().getIntExtra("private_type", -1);

        // privateType must be read before this call and updateAddView, since both switch on it.
        loadPrivateFiles();

        updateAddView();

        bindAddClick();
    }

    /**
     * Loads the list of files from the private folder of the selected type
     * @see ListLoadTask
     */
    public void loadPrivateFiles() {
        // Each type points ListLoadTask at its own app-specific external folder and passes this
        // activity as the task's ListerHost. Any other value starts no task.
        switch (privateType) {
            case 70: {
                new ListLoadTask(getExternalFilesDir("Pri_vid"), this)
                    .execute();
                setTitle("Private Videos");
                break;
            }
            case 90: {
                new ListLoadTask(getExternalFilesDir("Pri_aud"), this)
                    .execute();
                setTitle("Private Audios");

                break;
            }
            case 80: {
                new ListLoadTask(getExternalFilesDir("Pri_Img"), this)
                        .execute();

                setTitle("Private Images");

                break;
            }
        }

    }

    // Asks the media scanner to refresh the given file
    public void scanMediaFile(Uri filePath) {
        // Used after a document in a granted tree has been deleted, with that document's Uri, so
        // the scanner can refresh its entry for it.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(filePath);
        sendBroadcast(mediaScanIntent);
    }

    /**
     * Sets the add row's icon and label to match privateType. The iconView and addNameText fields
     * must already be bound, which onCreate does first.
     */
    public final void updateAddView() {
        switch (privateType) {
            case 70: {
                iconView.setImageResource(R.drawable.ic_video);
                addNameText.setText("Add Video");
                break;
            }
            case 90:{
                iconView.setImageResource(R.drawable.ic_music);
                addNameText.setText("Add Audio");

                break;
            }
            case 80: {
                iconView.setImageResource(R.drawable.ic_image);
                addNameText.setText("Add Image");

                break;
            }
        }
    }

    /**
     * Every tap on the add row goes to an OpenDocumentClickListener built with this activity.
     */
    public final void bindAddClick() {
        layoutAdd.setOnClickListener(new OpenDocumentClickListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result that carries a Uri is handled. A cancelled or empty result does
        // nothing, including no reload.
        if (resultCode == RESULT_OK) {
            if (data != null && data.getData()!=null) {
                Uri uri = data.getData();

                // The request code picks the destination: 11 goes to Pri_vid, 13 to Pri_aud, 12 to
                // Pri_Img, and 555 stores a tree grant. The three move cases repeat the same
                // steps.
                switch (requestCode) {
                    case 11: {
                        String pickedPath = AppPrefs.getPath(this, uri);
                        // The break only leaves the switch, so the delayed reload at the end still
                        // runs.
                        if (pickedPath == null || !new File(pickedPath).getName().contains(".")) break;
                        // Keeps the leading separator and drops the extension. For example,
                        // "/storage/emulated/0/DCIM/clip.mp4" gives "/clip". A document with no
                        // path, or a name with no ".", is left where it is.
                        String fileName = pickedPath.substring(pickedPath.lastIndexOf(File.separator), pickedPath.lastIndexOf("."));
                        // AppPrefs.getPath is called again for the same Uri, and requireNonNull
                        // throws a NullPointerException if this call returns null.
                        String myPath = Objects.requireNonNull(AppPrefs.getPath(this, uri));
                        File original = new File(myPath);
                        String fileExt = original.getName().substring(original.getName().lastIndexOf("."), original.getName().length());
                        // Wraps the raw file so its canWrite result can decide below whether the
                        // document-tree route is tried.
                        DocumentFile file = DocumentFile.fromFile(original);
                        // Builds the extension-less path in the same folder. For example,
                        // "/storage/emulated/0/DCIM/clip.mp4" gives "/storage/emulated/0/DCIM"
                        // plus "/clip", which is "/storage/emulated/0/DCIM/clip".
                        int end = original.getAbsolutePath().lastIndexOf(File.separator);
                        String filePath = original.getAbsolutePath().substring(0, end);
                        File rename = new File(filePath, fileName);

                        // The rename in place comes first, so the copy below carries no extension.
                        // If File.renameTo returns false, the else branch retries through
                        // persisted tree grants.
                        if (original.renameTo(rename)) {
                            // internal storage opeartion
                            File mediaPath = getExternalFilesDir("Pri_vid");
                            File sourceLocation = rename;
                            // File(parent, "/clip") resolves under the parent, so the copy lands
                            // at Pri_vid/clip with no extension.
                            File targetLocation = new File(mediaPath, fileName);
                            // The copy of a large video takes long, so it runs off the main thread.
                            new Thread(() -> {
                            try {
                                // The order is copy, then delete the renamed file, then delete the
                                // picked document through its Uri. An exception from the copy
                                // skips both deletes. The Uri delete runs only when the file
                                // delete returned true.
                                FileUtils.copyFile(sourceLocation, targetLocation); // copies the internal file to private folder
                                if (sourceLocation.delete()) {
                                    if (DocumentFile.fromSingleUri(this, uri).delete()) {
                                        Log.d("Scanning", "onActivityResult: deleted internal file from mediastore");
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();

                            }

                            // The toast is posted to the UI thread because this code runs on the
                            // worker thread. It sits after the try/catch, so it shows whether or
                            // not the copy succeeded.
                            runOnUiThread(() -> Toast.makeText(this, "Moved to private folder", Toast.LENGTH_SHORT).show());
                            }).start();
                        } else {
                            // If the rename failed while the file still reports writable, this
                            // case ends without moving anything.
                            if (!file.canWrite()) {
                                List<UriPermission> persistedUriPermissions = getContentResolver().getPersistedUriPermissions();

                                // When no tree has been granted yet, the else branch asks the user
                                // to pick one, and the answer arrives as request code 555.
                                if (persistedUriPermissions.size() > 0) {

                                    for (UriPermission permission : persistedUriPermissions) { // try each persisted tree permission

                                        // Each grant's tree root is wrapped as a directory
                                        // document, so the walk below can start from it.
                                        DocumentFile pickedDir = DocumentFile.fromTreeUri(this,permission.getUri()); // returns uri root of the tree

                                        String path = original.getPath();
                                        String root = AppPrefs.getPath(this, pickedDir.getUri()); // the tree's own folder
                                        // A grant whose folder can't be resolved, or doesn't
                                        // contain the file, is skipped. Adding the separator stops
                                        // "/storage/AB" from matching "/storage/ABC". For example,
                                        // root "/storage/1A2B-3C4D" and path
                                        // "/storage/1A2B-3C4D/Movies/clip.mp4" give temp
                                        // "Movies/clip.mp4".
                                        if (root == null || !path.startsWith(new File(root).getPath() + File.separator)) continue;
                                        String temp = path.substring(new File(root).getPath().length() + 1);
                                        // The path below the tree's folder splits into each
                                        // directory name and then the file name. A segment not
                                        // found under the current directory ends the walk.
                                        String[] names = temp.split("\\/");
                                        String itemName;
                                        DocumentFile fileWithinMyDir = null;
                                        // For the example, names is ["Movies", "clip.mp4"]. Index
                                        // 0 finds the Movies folder and index 1 finds the file
                                        // itself.
                                        for (int i = 0; i < names.length; i++) {
                                            if(pickedDir != null){
                                                fileWithinMyDir = pickedDir.findFile(names[i]); // search from sd card root
                                                if (fileWithinMyDir == null) break; // a missing part ends the walk
                                                if(fileWithinMyDir != null){
                                                    itemName = fileWithinMyDir.getName();
                                                    // Only the last segment, the original file, is
                                                    // acted on. Directory segments just advance
                                                    // pickedDir.
                                                    if (i == names.length - 1) {
                                                        // The document is renamed to the extension-less
                                                        // name, such as "clip", in its own folder. On
                                                        // success the copy is read from that renamed
                                                        // document's path.
                                                        boolean isRenamed = fileWithinMyDir.renameTo(rename.getName()); // if rename succeeded
                                                        if (isRenamed) {
                                                            // sd card opeartion
                                                            File mediaPath = getExternalFilesDir("Pri_vid");
                                                            // The source path is worked out again from the
                                                            // renamed document's Uri, because the name changed.
                                                            File sourceLocation = new File(AppPrefs.getPath(this, fileWithinMyDir.getUri()));
                                                            File targetLocation = new File(mediaPath, fileName);
                                                            // fileWithinMyDir is reassigned later in the loop,
                                                            // so the lambda gets this local that is never
                                                            // reassigned.
                                                            DocumentFile moved = fileWithinMyDir;
                                                            // The copy runs off the main thread, as above.
                                                            new Thread(() -> {
                                                            try {
                                                                FileUtils.copyFile(sourceLocation, targetLocation); // copies the sdcard file to private folder
                                                                // The media scanner is told only after the document
                                                                // delete succeeded, and an exception from the copy
                                                                // skips both steps.
                                                                if (moved.delete()){
                                                                    scanMediaFile(moved.getUri());
                                                                }
                                                            } catch (Exception e) {
                                                                // The catch runs on the worker thread, so the error
                                                                // toast is posted to the UI thread.
                                                                runOnUiThread(() -> Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show());
                                                                e.printStackTrace();

                                                            }
                                                            }).start();

                                                        } else {
                                                            // A failed document rename asks the user again for a
                                                            // tree, and the new grant is stored under request
                                                            // code 555.
                                                            Intent permit = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                                                            startActivityForResult(permit, 555);
                                                            Toast.makeText(this, "please grant write permissions to your SD CARD", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                    // Descend into the match.
                                                    pickedDir = fileWithinMyDir;
                                                }
                                            }
                                        }
                                    }


                                } else {
                                    // No files yet permitted, launch intent with prompt text.
                                    Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                                    // Request code 555 is picked up by the last case below, which
                                    // keeps the chosen tree's grant.
                                    startActivityForResult(i, 555);
                                    Toast.makeText(this, "Please choose the ROOT of your SD CARD and click allow access", Toast.LENGTH_SHORT)
                                            .show();

                                }
                            }
                        }

                        break;
                    }

                    // Same steps as case 11, but the destination is Pri_aud. Here the copy, the
                    // deletes and the toasts all run on the thread that delivered the result, not
                    // on a separate thread.
                    case 13: {
                        String pickedPath = AppPrefs.getPath(this, uri);
                        if (pickedPath == null || !new File(pickedPath).getName().contains(".")) break;
                        String fileName = pickedPath.substring(pickedPath.lastIndexOf(File.separator), pickedPath.lastIndexOf("."));
                        String myPath = Objects.requireNonNull(AppPrefs.getPath(this, uri));
                        File original = new File(myPath);
                        String fileExt = original.getName().substring(original.getName().lastIndexOf("."), original.getName().length());
                        DocumentFile file = DocumentFile.fromFile(original);
                        int end = original.getAbsolutePath().lastIndexOf(File.separator);
                        String filePath = original.getAbsolutePath().substring(0, end);
                        File rename = new File(filePath, fileName);

                        if (original.renameTo(rename)) {
                            // internal storage opeartion
                            File mediaPath = getExternalFilesDir("Pri_aud");
                            File sourceLocation = rename;
                            File targetLocation = new File(mediaPath, fileName);
                            // The copy runs on the calling thread, so a large file holds up this
                            // call until it finishes.
                            try {
                                FileUtils.copyFile(sourceLocation, targetLocation);
                                if (sourceLocation.delete()) {
                                    if (DocumentFile.fromSingleUri(this, uri).delete()) {
                                        Log.d("Scanning", "onActivityResult: deleted internal file from mediastore");
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();

                            }

                            // Sits after the try/catch, so it shows even when the copy threw.
                            Toast.makeText(this, "Moved to private folder", Toast.LENGTH_SHORT).show();
                        }else {
                            if (!file.canWrite()) {
                                List<UriPermission> persistedUriPermissions = getContentResolver().getPersistedUriPermissions();

                                if (persistedUriPermissions.size() > 0) {

                                    for (UriPermission permission : persistedUriPermissions) {

                                        // Same tree walk as in case 11: skip grants that don't
                                        // cover the file, then follow each path segment down.
                                        DocumentFile pickedDir = DocumentFile.fromTreeUri(this,permission.getUri());

                                        String path = original.getPath();
                                        String root = AppPrefs.getPath(this, pickedDir.getUri()); // the tree's own folder
                                        if (root == null || !path.startsWith(new File(root).getPath() + File.separator)) continue;
                                        String temp = path.substring(new File(root).getPath().length() + 1);
                                        String[] names = temp.split("\\/");
                                        String itemName;
                                        DocumentFile fileWithinMyDir = null;
                                        for (int i = 0; i < names.length; i++) {
                                            if(pickedDir != null){
                                                fileWithinMyDir = pickedDir.findFile(names[i]);
                                                if (fileWithinMyDir == null) break; // a missing part ends the walk
                                                if(fileWithinMyDir != null){
                                                    itemName = fileWithinMyDir.getName();
                                                    if (i == names.length - 1) {
                                                        // Renames the document to the extension-less name
                                                        // before copying, as in case 11.
                                                        boolean isRenamed = fileWithinMyDir.renameTo(rename.getName());
                                                        if (isRenamed) {
                                                            // sd card opeartion
                                                            File mediaPath = getExternalFilesDir("Pri_aud");
                                                            File sourceLocation = new File(AppPrefs.getPath(this, fileWithinMyDir.getUri()));
                                                            File targetLocation = new File(mediaPath, fileName);
                                                            try {
                                                                FileUtils.copyFile(sourceLocation, targetLocation);
                                                                // No lambda is involved here, so fileWithinMyDir can
                                                                // be used directly for the delete and the scan.
                                                                if (fileWithinMyDir.delete()){
                                                                    scanMediaFile(fileWithinMyDir.getUri());
                                                                }
                                                            } catch (Exception e) {
                                                                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                                                                e.printStackTrace();

                                                            }

                                                        } else {
                                                            // A failed document rename asks for a tree again
                                                            // under request code 555.
                                                            Intent permit = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                                                            startActivityForResult(permit, 555);
                                                            Toast.makeText(this, "please grant write permissions to your SD CARD", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                    pickedDir = fileWithinMyDir;
                                                }
                                            }
                                        }
                                    }


                                } else {
                                    // No files yet permitted, launch intent with prompt text.
                                    Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                                    startActivityForResult(i, 555);
                                    Toast.makeText(this, "Please choose the ROOT of your SD CARD and click allow access", Toast.LENGTH_SHORT)
                                            .show();

                                }
                            }
                        }

                        break;
                    }

                    // Same steps as case 13, but the destination is Pri_Img. The copy also runs on
                    // the calling thread.
                    case 12: {
                        String pickedPath = AppPrefs.getPath(this, uri);
                        if (pickedPath == null || !new File(pickedPath).getName().contains(".")) break;
                        String fileName = pickedPath.substring(pickedPath.lastIndexOf(File.separator), pickedPath.lastIndexOf("."));
                        String myPath = Objects.requireNonNull(AppPrefs.getPath(this, uri));
                        File original = new File(myPath);
                        String fileExt = original.getName().substring(original.getName().lastIndexOf("."), original.getName().length());
                        DocumentFile file = DocumentFile.fromFile(original);
                        int end = original.getAbsolutePath().lastIndexOf(File.separator);
                        String filePath = original.getAbsolutePath().substring(0, end);
                        File rename = new File(filePath, fileName);

                        if (original.renameTo(rename)) {
                            // internal storage opeartion
                            File mediaPath = getExternalFilesDir("Pri_Img");
                            File sourceLocation = rename;
                            File targetLocation = new File(mediaPath, fileName);
                            try {
                                // An exception here skips both deletes, so the source stays in
                                // place under its extension-less name.
                                FileUtils.copyFile(sourceLocation, targetLocation);
                                if (sourceLocation.delete()) {
                                    if (DocumentFile.fromSingleUri(this, uri).delete()) {
                                        Log.d("Scanning", "onActivityResult: deleted internal file from mediastore");
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();

                            }

                            Toast.makeText(this, "Moved to private folder", Toast.LENGTH_SHORT).show();
                        }else {
                            if (!file.canWrite()) {
                                List<UriPermission> persistedUriPermissions = getContentResolver().getPersistedUriPermissions();

                                if (persistedUriPermissions.size() > 0) {

                                    for (UriPermission permission : persistedUriPermissions) {

                                        // Same tree walk as the other cases, starting from each
                                        // granted tree root.
                                        DocumentFile pickedDir = DocumentFile.fromTreeUri(this,permission.getUri());

                                        String path = original.getPath();
                                        String root = AppPrefs.getPath(this, pickedDir.getUri()); // the tree's own folder
                                        if (root == null || !path.startsWith(new File(root).getPath() + File.separator)) continue;
                                        String temp = path.substring(new File(root).getPath().length() + 1);
                                        String[] names = temp.split("\\/");
                                        String itemName;
                                        DocumentFile fileWithinMyDir = null;
                                        for (int i = 0; i < names.length; i++) {
                                            if(pickedDir != null){
                                                fileWithinMyDir = pickedDir.findFile(names[i]);
                                                if (fileWithinMyDir == null) break; // a missing part ends the walk
                                                if(fileWithinMyDir != null){
                                                    itemName = fileWithinMyDir.getName();
                                                    if (i == names.length - 1) {
                                                        // Renames the document to the extension-less name
                                                        // before the copy into Pri_Img.
                                                        boolean isRenamed = fileWithinMyDir.renameTo(rename.getName());
                                                        if (isRenamed) {
                                                            // sd card opeartion
                                                            File mediaPath = getExternalFilesDir("Pri_Img");
                                                            File sourceLocation = new File(AppPrefs.getPath(this, fileWithinMyDir.getUri()));
                                                            File targetLocation = new File(mediaPath, fileName);
                                                            try {
                                                                FileUtils.copyFile(sourceLocation, targetLocation);
                                                                // The scan is requested only after the delete
                                                                // returned true.
                                                                if (fileWithinMyDir.delete()){
                                                                    scanMediaFile(fileWithinMyDir.getUri());
                                                                }
                                                            } catch (Exception e) {
                                                                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                                                                e.printStackTrace();

                                                            }

                                                        } else {
                                                            // A failed document rename asks for a tree again
                                                            // under request code 555.
                                                            Intent permit = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                                                            startActivityForResult(permit, 555);
                                                            Toast.makeText(this, "please grant write permissions to your SD CARD", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                    pickedDir = fileWithinMyDir;
                                                }
                                            }
                                        }
                                    }


                                } else {
                                    // No files yet permitted, launch intent with prompt text.
                                    Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                                    // The chosen tree comes back as request code 555.
                                    startActivityForResult(i, 555);
                                    Toast.makeText(this, "Please choose the ROOT of your SD CARD and click allow access", Toast.LENGTH_SHORT)
                                            .show();

                                }
                            }
                        }

                        break;
                    }

                    case 555: {
                        Uri treeUri = data.getData();

                        if (treeUri != null) {

                            ContentResolver contentResolver = getContentResolver();
                            // Taking both read and write as a persistable grant keeps access after
                            // restarts. It also puts the tree in getPersistedUriPermissions, which
                            // the move cases search.
                            contentResolver.takePersistableUriPermission(
                                    treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        }
                        break;
                    }
                }

                // Posts the reload one second later on this thread's looper. It runs after every
                // handled request code, including 555 and cases that broke out early. In case 11
                // it is scheduled while the worker thread may still be copying.
                new Handler().postDelayed(this::loadPrivateFiles, 1000);
            }
        }

    }

    /**
     * Declares no members, so a type can implement it without adding any methods.
     */
    public interface Marker {}
}
