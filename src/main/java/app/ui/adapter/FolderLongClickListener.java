package app.ui.adapter;

import android.view.View;

import app.list.callback.ItemClickListener;

import kotlin.jvm.internal.Intrinsics;

/**
 * Long press on a folder row calls onItemLongClick with the current position and returns true so the
 * click handler does not run as well.
 */
public final class FolderLongClickListener implements View.OnLongClickListener {
    public final FolderViewHolder holder;
    public final ItemClickListener listener;

    public FolderLongClickListener(FolderViewHolder folderViewHolder, ItemClickListener itemClickListener) {
        this.holder = folderViewHolder;
        this.listener = itemClickListener;
    }

    @Override
    public final boolean onLongClick(View view) {
        ItemClickListener itemClickListener = this.listener;
        int position = this.holder.getAdapterPosition();
        Intrinsics.checkNotNullExpressionValue(view, "it");
        itemClickListener.onItemLongClick(position, view);
        return true;
    }
}
