package app.list.holder;

import android.view.View;

import app.list.callback.ItemClickListener;

import kotlin.jvm.internal.Intrinsics;

public final class AdLongClickListener implements View.OnLongClickListener {
    public final AdViewHolder holder;
    public final ItemClickListener listener;

    public AdLongClickListener(AdViewHolder holder, ItemClickListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public final boolean onLongClick(View it) {
        ItemClickListener listener = this.listener;
        // Position is taken at event time so reordering the list does not send a stale index.
        int position = this.holder.getAdapterPosition();
        Intrinsics.checkNotNullExpressionValue(it, "it");
        // Long press on an ad row is reported as a long click; returning true stops a normal
        // click from following.
        listener.onItemLongClick(position, it);
        return true;
    }
}
