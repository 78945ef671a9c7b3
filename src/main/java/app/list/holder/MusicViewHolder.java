/*
 * Holds the views of one song row: cover image, name, size, date, duration, folder, an overflow
 * button and a selection marker. The constructor finds each view once and checks it, so a layout
 * that lacks any of these ids fails when the holder is created. Binding happens outside this
 * class, and a long press can be routed through a listener that reads this holder's adapter
 * position.
 */
package app.list.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldezo.sdplayer.R;
import com.nasibhaider.roundimageview.RoundCornersImageView;

import kotlin.jvm.internal.Intrinsics;

public final class MusicViewHolder extends RecyclerView.ViewHolder {
    /**
     * The rounded-corner wrapper found at iv_logo. The image inside it is kept separately in
     * logoImage.
     */
    public RoundCornersImageView logoView;

    public View rootView;
    /**
     * Kept as a plain View from v_selected, with no cast applied.
     */
    public View selectedView;
    public ImageView moreButton;
    public TextView folderView;
    public TextView durationView;
    public TextView dateView;
    public TextView sizeView;
    public TextView nameView;
    public ImageView logoImage;

    public MusicViewHolder(View itemView) {
        super(itemView);

        Intrinsics.checkNotNullParameter(itemView, "itemView");
        View rootView = itemView.findViewById(R.id.root_view);
        Intrinsics.checkNotNullExpressionValue(rootView, "itemView.findViewById(R.id.root_view)");
        this.rootView = rootView;
        View view = itemView.findViewById(R.id.iv_logo);
        Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.iv_logo)");
        this.logoView = (RoundCornersImageView) view;
        // Taken from the wrapper right after it is found, so logoImage is the image view inside
        // this row's logoView.
        this.logoImage = this.logoView.getImageView();
        view = itemView.findViewById(R.id.tv_name);
        Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.tv_name)");
        this.nameView = (TextView) view;
        view = itemView.findViewById(R.id.tv_size);
        Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.tv_size)");
        this.sizeView = (TextView) view;
        view = itemView.findViewById(R.id.tv_date);
        Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.tv_date)");
        this.dateView = (TextView) view;
        view = itemView.findViewById(R.id.tv_duration);
        Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.tv_duration)");
        this.durationView = (TextView) view;
        view = itemView.findViewById(R.id.tv_folder);
        Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.tv_folder)");
        this.folderView = (TextView) view;
        view = itemView.findViewById(R.id.btn_more);
        Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.btn_more)");
        this.moreButton = (ImageView) view;
        view = itemView.findViewById(R.id.v_selected);
        Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.v_selected)");
        this.selectedView = view;
    }
}
