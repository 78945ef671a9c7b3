/*
 * Row holder whose root view forwards clicks to the picker dialog passed as its listener: row 0
 * reloads the browser at the parent of its current path, and any other row reports its file's
 * absolute path to onPathSelected.
 */
package app.filepicker.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldezo.sdplayer.R;

import java.io.File;

import app.filepicker.browser.FileBrowser;
import app.filepicker.dialog.FilePickerBase;

public abstract class PickerViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {
  public abstract void bind(T t, int position);

  @Override
  public void onClick(View v) {
    if (listener != null) {
      int position = getAdapterPosition();
      File file = null;
      // The listener is cast to FilePickerBase, so it must be the dialog itself.
      FilePickerBase dialog = (FilePickerBase) listener;
      // The first row navigates to the parent directory.
      if (position == 0) {
        FileBrowser browser = dialog.browser;
        if (browser.currentPath != null) {
          file = new File(browser.currentPath);
          // At the filesystem root getParentFile is null, and the click does nothing.
          if (file.exists() && file.getParentFile() != null)
            browser.loadDirectory(file.getParentFile().getAbsolutePath());
        }
        return;
      }

      FilePickerAdapter adapter = dialog.adapter;
      // During a list change the position can be -1, which getItem turns into null, so the click
      // is ignored.
      if (adapter.getItem(position) != null) {
        File target = adapter.getItem(position);
        dialog.onPathSelected(target.getAbsolutePath());
      }
    }
  }

  public ClickListener listener;

  public interface ClickListener {

  }

  public PickerViewHolder(View convertView, ClickListener clickListener) {
    super(convertView);
    convertView.findViewById(R.id.root).setOnClickListener(this);
    listener = clickListener;
  }
}
