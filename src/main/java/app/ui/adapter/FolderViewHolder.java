/*
 * Holds the views of one folder row, looked up once when the holder is created so that binding
 * code reuses the fields instead of searching the row every time. Each lookup is checked right
 * after it runs, so a row layout missing any of these ids throws at construction, not later during
 * binding.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldezo.sdplayer.R;

import kotlin.jvm.internal.Intrinsics;

public final class FolderViewHolder extends RecyclerView.ViewHolder {
    public FrameLayout adContainer;
    public TextView iconView;
    public TextView newCountView;
    public TextView nameView;
    public View rootView;

    public FolderViewHolder(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "itemView");
        View rootView = view.findViewById(R.id.root_view);
        Intrinsics.checkNotNullExpressionValue(rootView, "itemView.findViewById(R.id.root_view)");
        this.rootView = rootView;
        View ivLogo = view.findViewById(R.id.iv_logo);
        Intrinsics.checkNotNullExpressionValue(ivLogo, "itemView.findViewById(R.id.iv_logo)");
        // The cast fails with ClassCastException if the logo view is not an ImageView.
        ImageView imageView = (ImageView) ivLogo;
        View tvName = view.findViewById(R.id.tv_name);
        Intrinsics.checkNotNullExpressionValue(tvName, "itemView.findViewById(R.id.tv_name)");
        this.nameView = (TextView) tvName;
        View tvIcon = view.findViewById(R.id.tv_icon);
        Intrinsics.checkNotNullExpressionValue(tvIcon, "itemView.findViewById(R.id.tv_icon)");
        this.iconView = (TextView) tvIcon;
        View tvNewCount = view.findViewById(R.id.tv_new_count);
        Intrinsics.checkNotNullExpressionValue(tvNewCount, "itemView.findViewById(R.id.tv_new_count)");
        this.newCountView = (TextView) tvNewCount;
        View adContainer = view.findViewById(R.id.ad_container);
        Intrinsics.checkNotNullExpressionValue(adContainer, "itemView.findViewById(R.id.ad_container)");
        // The container must be a FrameLayout; the cast throws for any other view type.
        this.adContainer = (FrameLayout) adContainer;
    }
}
