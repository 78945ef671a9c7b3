package unnamed;

import android.view.View;

import app.list.callback.ItemClickListener;
import app.list.holder.MusicViewHolder;

import kotlin.jvm.internal.Intrinsics;

/**
 * Row click listener for a MusicViewHolder; id 0 reports a tap and id 1 a more-button click, any
 * other id throws. The position is read at click time, so it follows the holder's current binding.
 */
public final class MusicItemClickListener implements View.OnClickListener {
    public final int id;
    public final Object holder;
    public final Object listener;

    @Override
    public final void onClick(View view) {
        int which = this.id;
        if (which == 0) {
            ItemClickListener itemClickListener = (ItemClickListener) this.listener;
            int position = ((MusicViewHolder) this.holder).getAdapterPosition();
            Intrinsics.checkNotNullExpressionValue(view, "it");
            itemClickListener.onItemClick(position, view);
        } else if (which == 1) {
            ItemClickListener itemClickListener = (ItemClickListener) this.listener;
            int position = ((MusicViewHolder) this.holder).getAdapterPosition();
            Intrinsics.checkNotNullExpressionValue(view, "it");
            itemClickListener.onMoreClick(position, view);
        } else {
            throw null;
        }
    }

    public MusicItemClickListener(int id, Object holder, Object listener) {
        this.id = id;
        this.holder = holder;
        this.listener = listener;
    }
}
