/*
 * RecyclerView adapter that keeps two lists, originalItems as the full source and items as what is
 * displayed, and filters between them through an android.widget.Filter. performFiltering runs on
 * the Filter's worker thread and fills a reused result holder; publishResults then swaps the
 * displayed list's contents in place, and binding passes each position's item to a
 * PickerViewHolder.
 */
package app.filepicker.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class FilterableAdapter<T> extends RecyclerView.Adapter implements Filterable {

  public Filter filter;

  public List<T> originalItems; // the unfiltered list

  public List<T> items; // the filtered list

  public int layoutId;

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    // Every holder is a FilePickerAdapter.FileViewHolder, so this cast requires the concrete
    // adapter to be a FilePickerAdapter.
    FilePickerAdapter adapter = (FilePickerAdapter) this;
    return adapter.new FileViewHolder(view, adapter.listener);
  }

  public FilterableAdapter(List<T> items, int layoutId) {
    this.filter = new Filter() {

      public List<T> matches = new ArrayList<T>();

      // Both this holder and matches are reused for every filter call rather than created anew.
      public FilterResults filterResults = new Filter.FilterResults();

      @Override
      public void publishResults(CharSequence constraint, FilterResults results) {
        if (results.values != null) {
          int size = FilterableAdapter.this.items.size();
          FilterableAdapter.this.items.clear();
          // Removal is reported before the new rows are added, so the view sees the old count drop
          // to zero and then the new count inserted.
          FilterableAdapter.this.notifyItemRangeRemoved(0, size);
          List values = (List) results.values;
          FilterableAdapter.this.items.addAll(values);
          FilterableAdapter.this.notifyItemRangeInserted(0, values.size());
        }
      }

      @Override
      public FilterResults performFiltering(CharSequence constraint) {
        if (TextUtils.isEmpty(constraint)) {
          filterResults.values = new ArrayList<>(FilterableAdapter.this.originalItems);
        } else {
          filterResults.values = matches;
          matches.clear();
          // Both sides are lowercased, so the query "SONG" matches "my_song.mp3".
          String sequence = constraint.toString().toLowerCase();
          // An item matches when its name (a File's name, else its text) contains the query.
          for (T item : FilterableAdapter.this.originalItems) {
            if ((item instanceof java.io.File ? ((java.io.File) item).getName() : String.valueOf(item)).toLowerCase().contains(sequence)) matches.add(item);
          }
        }
        return filterResults;
      }
    };
    this.items = items;
    this.layoutId = layoutId;
    // originalItems is a separate copy, while items is the caller's list itself and is cleared and
    // refilled in place.
    originalItems = (new ArrayList<T>(items));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    T item = getItem(position);
    PickerViewHolder holder = (PickerViewHolder) viewHolder;
    holder.bind(item, position);
  }

  @Override
  public int getItemCount() {
    return items == null ? 0 : items.size();
  }

  @Override
  public Filter getFilter() {
    return filter;
  }

  @Nullable
  public T getItem(int position) {
    return (items != null && position >= 0 && position < items.size()) ? items.get(position) :
        null;
  }

}
