/*
 * Holds the views of one list row with a title, a subtitle and a separator, looked up once when
 * the holder is created.
 */
package app.media.delete;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldezo.sdplayer.R;

public final class TitleSubtitleViewHolder extends RecyclerView.ViewHolder {
	public View rootView;
	public TextView titleText;
	public TextView subtitleText;
	public View separator;

	/**
	 * The lookups run once per holder, so binding code reuses these fields instead of searching
	 * the view again.
	 */
	public TitleSubtitleViewHolder(View itemView) {
		super(itemView);
		rootView = itemView.findViewById(R.id.root_view);
		titleText = itemView.findViewById(R.id.tv_title);
		subtitleText = itemView.findViewById(R.id.tv_subtitle);
		separator = itemView.findViewById(R.id.view_separator);
	}
}
