package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldezo.sdplayer.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the views of one playlist row: name, count and a more button. All four ids must exist in
 * the layout, or the constructor throws.
 */
public final class PlaylistViewHolder extends RecyclerView.ViewHolder {
    public TextView countView;
    public ImageView moreButton;
    public TextView nameView;
    public View rootView;

    public PlaylistViewHolder(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "itemView");
        View findViewById = view.findViewById(R.id.root_view);
        Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.root_view)");
        this.rootView = findViewById;
        View findViewById2 = view.findViewById(R.id.tv_name);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.tv_name)");
        this.nameView = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.tv_count);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.id.tv_count)");
        this.countView = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.btn_more);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "itemView.findViewById(R.id.btn_more)");
        this.moreButton = (ImageView) findViewById4;
    }
}
