package app.filepicker.dialog;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.filepicker.adapter.FilePickerAdapter;
import app.filepicker.adapter.PickerViewHolder;
import app.filepicker.browser.FileBrowser;
import app.filepicker.model.FilterGroup;

/**
 * File picker dialog: a folder browser (FileBrowser) over a FilePickerAdapter list. Tapping a folder
 * opens it, the first row goes up, a file is chosen with its checkbox (one at a time), and Done hands
 * the chosen files to the OnFilesPickedListener. Subclasses give the layout and view ids.
 */
public abstract class FilePickerBase extends BaseDialog
    implements BrowserHost, PickerViewHolder.ClickListener {

  /**
   * Null until setupViews runs, so onPathSelected must not be called before then.
   */
  public FileBrowser browser;

  /**
   * Null until setupViews runs; dismissPicker then delivers nothing and only closes.
   */
  public FilePickerAdapter adapter;

  /** Shows the current folder; optional (getPathId() 0 or missing view). */
  public TextView pathView;

  /** One group for the browser's filter and the adapter's icons, so every shown file has an icon key. */
  public FilterGroup filterGroup;

  /** Folder listed first; null starts at the external storage root. */
  public String startPath;

  /**
   * Optional; with none set, Done closes the picker without delivering files.
   */
  public AudioPickerDialog.OnFilesPickedListener listener;

  public abstract int getToolbarId();

  public abstract int getTitleId();

  public abstract int getNameId();

  public abstract int getImageId();

  public abstract int getRecyclerViewId();

  public abstract int getCheckboxId();

  public abstract int getDoneButtonId();

  public abstract int getDialogLayoutId();

  public abstract int getItemLayoutId();

  /** Id of the TextView showing the current path; 0 when the layout has none. */
  public int getPathId() {
    return 0;
  }

  /** Id of the cancel view; 0 when the layout has none. */
  public int getCancelButtonId() {
    return 0;
  }

  public void setOnFilesPickedListener(AudioPickerDialog.OnFilesPickedListener listener) {
    this.listener = listener;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(getDialogLayoutId(), container, false);
  }

  @Override
  public void setupViews() {
    View root = getView();
    // Without a view nothing is built and browser stays null.
    if (root == null)
      return;
    // The adapter starts with an empty list; rows appear as folders are loaded.
    adapter = new FilePickerAdapter(new ArrayList<File>(), getItemLayoutId(), filterGroup, this);
    browser = new FileBrowser(this);
    browser.filterGroup = filterGroup;
    RecyclerView recyclerView = root.findViewById(getRecyclerViewId());
    recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
    recyclerView.setAdapter(adapter);
    if (getPathId() != 0)
      pathView = root.findViewById(getPathId());
    View title = root.findViewById(getTitleId());
    if (title instanceof TextView && filterGroup != null && filterGroup.title != null)
      ((TextView) title).setText(filterGroup.title);
    View done = root.findViewById(getDoneButtonId());
    if (done != null)
      done.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Done delivers the selection, then closes without allowing state loss.
          dismissPicker(true, false);
        }
      });
    View cancel = getCancelButtonId() != 0 ? root.findViewById(getCancelButtonId()) : null;
    if (cancel != null)
      cancel.setOnClickListener(new CancelClickListener(this));
    // The first listing runs last, once the adapter, filter group and path view are in place.
    browser.loadDirectory(startPath != null ? startPath
        : Environment.getExternalStorageDirectory().getAbsolutePath());
  }

  /** A tapped row: folders are opened; loadDirectory leaves files alone. */
  public void onPathSelected(String path) {
    browser.loadDirectory(path);
  }

  /**
   * Closes the picker. With deliver, the files at the selected positions go to the listener first;
   * allowStateLoss closes even after the host saved its state.
   */
  public void dismissPicker(boolean deliver, boolean allowStateLoss) {
    if (deliver && listener != null && adapter != null) {
      List<File> files = new ArrayList<>();
      // Positions are resolved at delivery time; a position that yields no item is skipped, so the
      // listener may get fewer files than positions.
      for (Integer position : adapter.selectedPositions) {
        File file = adapter.getItem(position);
        if (file != null)
          files.add(file);
      }
      // Called even when nothing is selected, with an empty list.
      listener.onFilesPicked(files);
    }
    if (allowStateLoss)
      dismissAllowingStateLoss();
    else
      dismiss();
  }
}
