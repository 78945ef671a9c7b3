package app.list.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldezo.sdplayer.R;

import kotlin.jvm.internal.Intrinsics;

public final class AdViewHolder extends RecyclerView.ViewHolder {

    public View rootView;

    public FrameLayout adContainer;
    public TextView iconView;
    public TextView nameView;

    /**
     * Binds the ad row views; the ad itself is placed into adContainer by the caller.
     */
    public AdViewHolder(View itemView) {
        super(itemView);

        Intrinsics.e(itemView, "itemView");
        View rootView = itemView.findViewById(R.id.root_view);
        Intrinsics.d(rootView, "itemView.findViewById(R.id.root_view)");
        this.rootView = rootView;
        // The logo view is checked and cast but not kept, so the layout must still contain iv_logo
        // and it must be an ImageView.
        View logoView = itemView.findViewById(R.id.iv_logo);
        Intrinsics.d(logoView, "itemView.findViewById(R.id.iv_logo)");
        ImageView logoImage = (ImageView) logoView;
        View nameView = itemView.findViewById(R.id.tv_name);
        Intrinsics.d(nameView, "itemView.findViewById(R.id.tv_name)");
        this.nameView = (TextView) nameView;
        View iconView = itemView.findViewById(R.id.tv_icon);
        Intrinsics.d(iconView, "itemView.findViewById(R.id.tv_icon)");
        this.iconView = (TextView) iconView;
        View adContainer = itemView.findViewById(R.id.ad_container);
        Intrinsics.d(adContainer, "itemView.findViewById(R.id.ad_container)");
        this.adContainer = (FrameLayout) adContainer;
    }
}
