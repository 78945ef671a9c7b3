/*
 * Lists a directory into the picker dialog's adapter: directories are kept, files only when their
 * extension is a key in filterGroup or no filter is set, folders sort first and then by name, and
 * a placeholder File fills row 0 for the parent entry. The host is cast to FilePickerBase, whose
 * adapter lists, selection and path label are updated directly.
 */
package app.filepicker.browser;

import android.text.TextUtils;

import app.filepicker.adapter.FilePickerAdapter;
import app.filepicker.dialog.BrowserHost;
import app.filepicker.dialog.FilePickerBase;
import app.filepicker.model.FilterGroup;
import app.filepicker.model.KeyValue;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileBrowser {

  public String currentPath;

  public FilterGroup filterGroup;

  public BrowserHost host;

  public FileBrowser(BrowserHost host) {
    this.host = host;
  }

  public boolean loadDirectory(String directoryPath) {
    File directory = new File(directoryPath);
    // The bare emulated root is read from its 0 subfolder, while currentPath and the path label
    // keep the requested string.
    if ("/storage/emulated".equals(directoryPath))
      directory = new File("/storage/emulated/0");
    if (!directory.exists() || !directory.isDirectory())
      return true;
    this.currentPath = directoryPath;
    File[] files = directory.listFiles();
    // An unreadable directory gives null here; false is returned with the adapter unchanged, but
    // currentPath already holds the new path.
    if (files == null)
      return false;
    List<File> items = new ArrayList<>();
    for (File file : directory.listFiles()) {
      if (!file.isDirectory()) {
        boolean shown = false;
        if (this.filterGroup == null || this.filterGroup.items == null || this.filterGroup.items
            .isEmpty()) {
          shown = true;
        } else {
          String ext = getExtension(file);
          if (!TextUtils.isEmpty(ext)) {
            for (KeyValue item : filterGroup.items) {
              if (item.key.equals(ext)) {
                shown = true;
                break;
              }
            }
          }
        }
        if (!shown)
          continue;
      }
      items.add(file);
    }

    // Names compare case-sensitively, so "Zed" sorts before "alpha" within the same kind.
    Collections.sort(items, new Comparator() {
      @Override
      public int compare(Object a, Object b) {
        File fileA = (File) a, fileB = (File) b;
        if (fileA.isDirectory() && !fileB.isDirectory())
          return -1;
        if (!fileA.isDirectory() && fileB.isDirectory())
          return 1;
        return fileA.getName().compareTo(fileB.getName());
      }
    });

    // Add the "Up" marker at the top of the list
    items.add(0, new File("Up"));

    FilePickerBase dialog = (FilePickerBase) host;
    FilePickerAdapter adapter = dialog.adapter;
    adapter.originalItems.clear();
    int prev = adapter.items.size();
    adapter.items.clear();
    adapter.notifyItemRangeRemoved(0, prev);
    prev = adapter.items.size();
    adapter.items.addAll(items);
    adapter.originalItems.addAll(items);
    // prev is 0 after the clear, so the new rows are inserted from position 0.
    adapter.notifyItemRangeInserted(prev, items.size());

    dialog.adapter.selectedPositions.clear();
    if (dialog.pathView != null)
      dialog.pathView.setText(directoryPath);
    return true;
  }


  public static String getExtension(File file) {
    String filePath = file.getPath();
    int i = filePath.lastIndexOf(".");
    // The dot is kept: "/music/song.mp3" gives ".mp3", and a path with no dot gives null.
    return (i < 0) ? null : filePath.substring(i);
  }
}
