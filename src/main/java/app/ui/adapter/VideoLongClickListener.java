package app.ui.adapter;

import android.view.View;

import app.list.callback.ItemClickListener;

import kotlin.jvm.internal.Intrinsics;

/**
 * Long press on a video row is reported through onItemLongClick with the holder's current position;
 * returning true consumes the event so no normal click follows.
 */
public final class VideoLongClickListener implements View.OnLongClickListener {
    public final VideoViewHolder holder;
    public final ItemClickListener listener;

    public VideoLongClickListener(VideoViewHolder videoViewHolder, ItemClickListener itemClickListener) {
        this.holder = videoViewHolder;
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
