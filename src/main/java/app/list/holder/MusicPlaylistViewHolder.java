/*
 * Finds the playlist row's child views once, when the holder is created, and keeps them in public
 * fields for the adapter to fill and wire. It attaches no listeners itself.
 */
package app.list.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldezo.sdplayer.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the views of one playlist row: name, item count and the overflow button.
 */
public final class MusicPlaylistViewHolder extends RecyclerView.ViewHolder {


    public View rootView;
    public ImageView moreButton;
    public TextView countView;
    public TextView nameView;

    public MusicPlaylistViewHolder(View itemView) {
        super(itemView);

        Intrinsics.checkNotNullParameter(itemView, "itemView");
        View rootView = itemView.findViewById(R.id.root_view);
        Intrinsics.checkNotNullExpressionValue(rootView, "itemView.findViewById(R.id.root_view)");
        this.rootView = rootView;
        // One local is reused for each lookup. Each result is checked before the cast, so a layout
        // missing tv_name, tv_count or btn_more fails at creation.
        View view = itemView.findViewById(R.id.tv_name);
        Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.tv_name)");
        this.nameView = (TextView) view;
        view = itemView.findViewById(R.id.tv_count);
        Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.tv_count)");
        this.countView = (TextView) view;
        view = itemView.findViewById(R.id.btn_more);
        Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.btn_more)");
        this.moreButton = (ImageView) view;
    }
}
