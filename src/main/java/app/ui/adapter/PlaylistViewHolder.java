/*
 * Caches the name text, the count text, the more button and the root of one playlist row. Each id
 * is looked up and null-checked in the constructor, so a layout missing one of them fails as soon
 * as the holder is made.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldezo.sdplayer.R;

import kotlin.jvm.internal.Intrinsics;

public final class PlaylistViewHolder extends RecyclerView.ViewHolder {
    public TextView countView;
    public ImageView moreButton;
    public TextView nameView;
    public View rootView;

    public PlaylistViewHolder(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "itemView");
        View rootView = view.findViewById(R.id.root_view);
        Intrinsics.checkNotNullExpressionValue(rootView, "itemView.findViewById(R.id.root_view)");
        this.rootView = rootView;
        View tvName = view.findViewById(R.id.tv_name);
        Intrinsics.checkNotNullExpressionValue(tvName, "itemView.findViewById(R.id.tv_name)");
        this.nameView = (TextView) tvName;
        View tvCount = view.findViewById(R.id.tv_count);
        Intrinsics.checkNotNullExpressionValue(tvCount, "itemView.findViewById(R.id.tv_count)");
        this.countView = (TextView) tvCount;
        View btnMore = view.findViewById(R.id.btn_more);
        Intrinsics.checkNotNullExpressionValue(btnMore, "itemView.findViewById(R.id.btn_more)");
        // The more button must be an ImageView in the layout, or this cast throws.
        this.moreButton = (ImageView) btnMore;
    }
}
