package app.list.callback;

import android.view.View;

/**
 * Tap, long-press and more-button events for a list item, given with the item's position and
 * view.
 */
public interface ItemClickListener {
    void onItemLongClick(int pos, View v);

    void onMoreClick(int pos, View v);

    void onItemClick(int pos, View v);

}
