/*
 * Holds the views of one playlist row: the root view, a checkbox and a name label. The static
 * inflate method builds the row from item_playlist for a given parent.
 */
package app.media.delete;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldezo.sdplayer.R;

public final class PlaylistViewHolder extends RecyclerView.ViewHolder {
	public static final PlaylistViewHolder inflate(ViewGroup parent) {
		// The parent is passed so its layout params apply, and attachToRoot is false because
		// RecyclerView adds item views itself.
		return new PlaylistViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playlist, parent, false));
	}

	public View rootView;
	public CheckBox checkBox;
	public TextView nameText;

	/**
	 * Views are looked up once here, so binding code can reuse the fields without calling
	 * findViewById again.
	 */
	public PlaylistViewHolder(View itemView) {
		super(itemView);
		rootView = itemView.findViewById(R.id.root_view);
		this.nameText = itemView.findViewById(R.id.tv_name);
		this.checkBox = itemView.findViewById(R.id.checkbox);
	}
}
