package app.ui.adapter;

import android.view.View;

import app.list.callback.ItemClickListener;

import kotlin.jvm.internal.Intrinsics;

/**
 * A plain click on a folder row goes to onItemClick, not onItemLongClick, with the holder's
 * position at the moment of the click.
 */
public final class FolderClickListener implements View.OnClickListener {
    public final FolderViewHolder holder;
    public final ItemClickListener listener;

    public FolderClickListener(FolderViewHolder folderViewHolder, ItemClickListener itemClickListener) {
        this.holder = folderViewHolder;
        this.listener = itemClickListener;
    }

    @Override
    public final void onClick(View view) {
        ItemClickListener itemClickListener = this.listener;
        int position = this.holder.getAdapterPosition();
        Intrinsics.checkNotNullExpressionValue(view, "it");
        itemClickListener.onItemClick(position, view);
    }
}
