package app.list.callback;

import android.view.View;

/**
 * Click, long-click and menu-click events for a list item, given with the item's position and
 * view.
 */
public interface ItemClickListener {
    void onItemClick(int pos, View v);

    void onItemLongClick(int pos, View v);

    void onItemMenuClick(int pos, View v);

}
