package app.list.holder;

import android.view.View;

import app.list.callback.ItemClickListener;

import kotlin.jvm.internal.Intrinsics;

public final class AdClickListener implements View.OnClickListener {
    public final AdViewHolder holder;
    public final ItemClickListener listener;

    public AdClickListener(AdViewHolder holder, ItemClickListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public final void onClick(View it) {
        ItemClickListener listener = this.listener;
        // Position is looked up when the tap happens so it reflects the holder's current place in
        // the list.
        int position = this.holder.getAdapterPosition();
        Intrinsics.checkNotNullExpressionValue(it, "it");
        // A tap on an ad row is routed to the tap callback, not the long-press callback used by the
        // long-press listeners.
        listener.onItemClick(position, it);
    }
}
