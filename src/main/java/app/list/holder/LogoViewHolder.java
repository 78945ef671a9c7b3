/*
 * Holds the root, logo and name views of a list row so binding code can fill them without repeated
 * lookups.
 */
package app.list.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldezo.sdplayer.R;

import kotlin.jvm.internal.Intrinsics;

public final class LogoViewHolder extends RecyclerView.ViewHolder {


    public View rootView;

    public ImageView logoView;
    public TextView nameView;

    public LogoViewHolder(View itemView) {
        super(itemView);

        Intrinsics.checkNotNullParameter(itemView, "itemView");
        View rootView = itemView.findViewById(R.id.root_view);
        Intrinsics.checkNotNullExpressionValue(rootView, "itemView.findViewById(R.id.root_view)");
        this.rootView = rootView;
        // This lookup is not checked, unlike the other two, so a layout without iv_logo leaves
        // logoView null instead of failing here.
        this.logoView = (ImageView) itemView.findViewById(R.id.iv_logo);
        View nameView = itemView.findViewById(R.id.tv_name);
        Intrinsics.checkNotNullExpressionValue(nameView, "itemView.findViewById(R.id.tv_name)");
        this.nameView = (TextView) nameView;
    }
}
