/*
 * Caches the views of one video row when the holder is created: the thumbnail, the text fields,
 * the more button and the selection and new markers. Every lookup is null-checked straight away,
 * so a layout lacking one of these ids fails at construction. The binding code then sets text,
 * images and visibility through these fields.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldezo.sdplayer.R;
import com.nasibhaider.roundimageview.RoundCornersImageView;

import kotlin.jvm.internal.Intrinsics;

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
        View rootView = view.findViewById(R.id.root_view);
        Intrinsics.checkNotNullExpressionValue(rootView, "itemView.findViewById(R.id.root_view)");
        this.rootView = rootView;
        View ivLogo = view.findViewById(R.id.iv_logo);
        Intrinsics.checkNotNullExpressionValue(ivLogo, "itemView.findViewById(R.id.iv_logo)");
        // The logo view must be a RoundCornersImageView. thumbnail keeps the wrapper, and
        // imageView keeps the inner ImageView that the wrapper returns, so an image can be loaded
        // into the inner view while the wrapper is still there.
        RoundCornersImageView roundCornersImageView = (RoundCornersImageView) ivLogo;
        this.thumbnail = roundCornersImageView;
        this.imageView = roundCornersImageView.getImageView();
        View tvName = view.findViewById(R.id.tv_name);
        Intrinsics.checkNotNullExpressionValue(tvName, "itemView.findViewById(R.id.tv_name)");
        this.nameView = (TextView) tvName;
        View tvWidthNSize = view.findViewById(R.id.tv_width_n_size);
        Intrinsics.checkNotNullExpressionValue(tvWidthNSize, "itemView.findViewById(R.id.tv_width_n_size)");
        // This text view comes from tv_width_n_size but is stored as sizeView.
        this.sizeView = (TextView) tvWidthNSize;
        View tvDate = view.findViewById(R.id.tv_date);
        Intrinsics.checkNotNullExpressionValue(tvDate, "itemView.findViewById(R.id.tv_date)");
        this.dateView = (TextView) tvDate;
        View tvDuration = view.findViewById(R.id.tv_duration);
        Intrinsics.checkNotNullExpressionValue(tvDuration, "itemView.findViewById(R.id.tv_duration)");
        this.durationView = (TextView) tvDuration;
        View tvFolder = view.findViewById(R.id.tv_folder);
        Intrinsics.checkNotNullExpressionValue(tvFolder, "itemView.findViewById(R.id.tv_folder)");
        this.folderView = (TextView) tvFolder;
        View btnMore = view.findViewById(R.id.btn_more);
        Intrinsics.checkNotNullExpressionValue(btnMore, "itemView.findViewById(R.id.btn_more)");
        this.moreButton = (ImageView) btnMore;
        View vSelected = view.findViewById(R.id.v_selected);
        Intrinsics.checkNotNullExpressionValue(vSelected, "itemView.findViewById(R.id.v_selected)");
        // Kept as a plain View with no cast, so any view type in the layout works; callers get
        // only View methods on it.
        this.selectedView = vSelected;
        View tvNewLabel = view.findViewById(R.id.tv_new_label);
        Intrinsics.checkNotNullExpressionValue(tvNewLabel, "itemView.findViewById(R.id.tv_new_label)");
        // Also stored uncast as a View, so the layout may use any view type for this label.
        this.newLabelView = tvNewLabel;
    }
}
