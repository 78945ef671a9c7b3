package app.list.holder;

import android.view.View;

import app.list.callback.ItemClickListener;

import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards a long press on a song row to the list callback as a long click.
 */
public final class MusicLongClickListener implements View.OnLongClickListener {
    public final MusicViewHolder holder;
    public final ItemClickListener listener;

    public MusicLongClickListener(MusicViewHolder holder, ItemClickListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public final boolean onLongClick(View it) {
        ItemClickListener listener = this.listener;
        // The adapter position is read at event time rather than bound once, so it stays correct
        // after items move.
        int position = this.holder.getAdapterPosition();
        // Fails at once when called with a null view, instead of passing null on.
        Intrinsics.checkNotNullExpressionValue(it, "it");
        // The position can be RecyclerView.NO_POSITION (-1) while a layout is pending, and it is
        // passed on unchecked.
        listener.onItemLongClick(position, it);
        // Returning true consumes the long press, so no ordinary click is also delivered for the
        // same gesture.
        return true;
    }
}
