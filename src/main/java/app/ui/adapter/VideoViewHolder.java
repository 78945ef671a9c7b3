package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldezo.sdplayer.R;
import com.nasibhaider.roundimageview.RoundCornersImageView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the views of one video row. Each lookup is checked, so a layout missing any of these ids
 * fails when the holder is created.
 */
public final class VideoViewHolder extends RecyclerView.ViewHolder {
    public TextView dateView;
    public TextView durationView;
    public TextView folderView;
    public ImageView imageView;
    public View newLabelView;
    public TextView nameView;
    public ImageView moreButton;
    public View rootView;
    public View selectedView;
    public TextView sizeView;
    public RoundCornersImageView thumbnail;

    public VideoViewHolder(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "itemView");
        View findViewById = view.findViewById(R.id.root_view);
        Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.root_view)");
        this.rootView = findViewById;
        View findViewById2 = view.findViewById(R.id.iv_logo);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.iv_logo)");
        RoundCornersImageView roundCornersImageView = (RoundCornersImageView) findViewById2;
        this.thumbnail = roundCornersImageView;
        // imageView is the inner image of the rounded-corner wrapper, so images are loaded into it
        // rather than into the wrapper itself.
        this.imageView = roundCornersImageView.getImageView();
        View findViewById3 = view.findViewById(R.id.tv_name);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.id.tv_name)");
        this.nameView = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.tv_width_n_size);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "itemView.findViewById(R.id.tv_width_n_size)");
        this.sizeView = (TextView) findViewById4;
        View findViewById5 = view.findViewById(R.id.tv_date);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "itemView.findViewById(R.id.tv_date)");
        this.dateView = (TextView) findViewById5;
        View findViewById6 = view.findViewById(R.id.tv_duration);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "itemView.findViewById(R.id.tv_duration)");
        this.durationView = (TextView) findViewById6;
        View findViewById7 = view.findViewById(R.id.tv_folder);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "itemView.findViewById(R.id.tv_folder)");
        this.folderView = (TextView) findViewById7;
        View findViewById8 = view.findViewById(R.id.btn_more);
        Intrinsics.checkNotNullExpressionValue(findViewById8, "itemView.findViewById(R.id.btn_more)");
        this.moreButton = (ImageView) findViewById8;
        View findViewById9 = view.findViewById(R.id.v_selected);
        Intrinsics.checkNotNullExpressionValue(findViewById9, "itemView.findViewById(R.id.v_selected)");
        this.selectedView = findViewById9;
        View findViewById10 = view.findViewById(R.id.tv_new_label);
        Intrinsics.checkNotNullExpressionValue(findViewById10, "itemView.findViewById(R.id.tv_new_label)");
        this.newLabelView = findViewById10;
    }
}
