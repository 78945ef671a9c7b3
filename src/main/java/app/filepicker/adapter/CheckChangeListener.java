/*
 * Keeps a file picker adapter's selection to a single row: each checkbox gets one of these,
 * holding its row holder and position, and its check events rewrite the adapter's shared
 * selectedPositions list.
 */
package app.filepicker.adapter;

import android.widget.CompoundButton;

import app.filepicker.model.FilterGroup;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
  public final FilePickerAdapter.FileViewHolder holder;

  public final int position;

  public CheckChangeListener(FilePickerAdapter.FileViewHolder holder, int position) {
    this.holder = holder;
    this.position = position;
  }

  // Checking an item drops any earlier selection, so at most one position stays selected.
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    FilePickerAdapter.FileViewHolder viewHolder = holder;
    int pos = position;
    FilePickerAdapter adapter = viewHolder.adapter;
    if (isChecked) {
      FilterGroup filterGroup = adapter.filterGroup;
      adapter.selectedPositions.clear();
      // While bind runs, binding is true and setChecked can fire this listener, so the redraw is
      // skipped; on a user click, the list is cleared and every row redrawn so other boxes show
      // unchecked.
      if (!viewHolder.binding)
        viewHolder.adapter.notifyDataSetChanged();
      if (!viewHolder.adapter.selectedPositions.contains(pos))
        viewHolder.adapter.selectedPositions.add(pos);
    } else {
      // Integer.valueOf makes this remove the value pos, not the element at index pos.
      adapter.selectedPositions.remove(Integer.valueOf(pos));
    }
  }
}
