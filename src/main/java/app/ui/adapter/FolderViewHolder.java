package app.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldezo.sdplayer.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the views of one folder row; every id is required, and a missing one throws during
 * construction.
 */
public final class FolderViewHolder extends RecyclerView.ViewHolder {
    public FrameLayout adContainer;
    public TextView iconView;
    public TextView newCountView;
    public TextView nameView;
    public View rootView;

    public FolderViewHolder(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "itemView");
        View findViewById = view.findViewById(R.id.root_view);
        Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.root_view)");
        this.rootView = findViewById;
        View findViewById2 = view.findViewById(R.id.iv_logo);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.iv_logo)");
        // The logo is looked up only to check that it is present; it is not kept in a field.
        ImageView imageView = (ImageView) findViewById2;
        View findViewById3 = view.findViewById(R.id.tv_name);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.id.tv_name)");
        this.nameView = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.tv_icon);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "itemView.findViewById(R.id.tv_icon)");
        this.iconView = (TextView) findViewById4;
        View findViewById5 = view.findViewById(R.id.tv_new_count);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "itemView.findViewById(R.id.tv_new_count)");
        this.newCountView = (TextView) findViewById5;
        View findViewById6 = view.findViewById(R.id.ad_container);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "itemView.findViewById(R.id.ad_container)");
        // Each folder row carries an ad container, so the layout used must define ad_container.
        this.adContainer = (FrameLayout) findViewById6;
    }
}
