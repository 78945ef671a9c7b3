/*
 * Holds the views of one ad row in a RecyclerView list and connects taps on the row root to a
 * shared item callback. The constructor finds every child view once, so binding code can reach
 * them through the public fields. setListener attaches a tap handler and a long-press handler, and
 * each reports the holder's current adapter position.
 */
package app.list.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldezo.sdplayer.R;
import app.list.callback.ItemClickListener;

import kotlin.jvm.internal.Intrinsics;

public final class AdViewHolder extends RecyclerView.ViewHolder {

    public View rootView;

    public FrameLayout adContainer;
    public TextView iconView;
    public TextView nameView;

    public AdViewHolder(View itemView) {
        super(itemView);

        Intrinsics.checkNotNullParameter(itemView, "itemView");
        // Each lookup is checked at once, so a layout that lacks one of these ids fails when the
        // holder is created rather than later during binding.
        View rootView = itemView.findViewById(R.id.root_view);
        Intrinsics.checkNotNullExpressionValue(rootView, "itemView.findViewById(R.id.root_view)");
        this.rootView = rootView;
        View logoView = itemView.findViewById(R.id.iv_logo);
        Intrinsics.checkNotNullExpressionValue(logoView, "itemView.findViewById(R.id.iv_logo)");
        ImageView logoImage = (ImageView) logoView;
        View nameView = itemView.findViewById(R.id.tv_name);
        Intrinsics.checkNotNullExpressionValue(nameView, "itemView.findViewById(R.id.tv_name)");
        this.nameView = (TextView) nameView;
        View iconView = itemView.findViewById(R.id.tv_icon);
        Intrinsics.checkNotNullExpressionValue(iconView, "itemView.findViewById(R.id.tv_icon)");
        this.iconView = (TextView) iconView;
        View adContainer = itemView.findViewById(R.id.ad_container);
        Intrinsics.checkNotNullExpressionValue(adContainer, "itemView.findViewById(R.id.ad_container)");
        this.adContainer = (FrameLayout) adContainer;
    }

    /**
     * Wires the row: a tap goes to onItemClick, a long press to onItemLongClick.
     */
    public final void setListener(ItemClickListener listener) {
        // The listeners read the adapter position when the event fires, not here, so a row that
        // moved after wiring reports its current index.
        this.rootView.setOnClickListener(new AdClickListener(this, listener));
        this.rootView.setOnLongClickListener(new AdLongClickListener(this, listener));
    }
}
