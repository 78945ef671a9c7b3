/*
 * Handles a long press on a file row: it shows the activity's delete bar, points both bars at this
 * file, then highlights the row.
 */
package app.privatefolder;

import android.graphics.Color;
import android.view.View;

import com.jaldezo.sdplayer.R;
import com.jaldezo.sdplayer.privateFolder.PrivateListerActivity;

import java.io.File;

public final class FileLongClickListener implements View.OnLongClickListener {
    @Override
    public final boolean onLongClick(View v) {
        FileAdapter adapter = this.adapter;
        File file = this.file;
        FileAdapter.ThumbHolder holder = this.holder;
        PrivateListerActivity.Marker listener;

        // Without a listener the press is still consumed but changes nothing.
        if ((listener = adapter.listener) != null) {
            ListerCallback callback = (ListerCallback) listener;
            callback.activity.layoutDelete.setVisibility(View.VISIBLE);
            // The add bar is relabelled and re-iconed as a move-out action, and its click now
            // moves this file out.
            callback.activity.addNameText.setText("Move Out");
            callback.activity.iconView.setImageResource(R.drawable.ic_move_out);
            // A new DeleteClickListener bound to this file replaces any set by an earlier long
            // press.
            callback.activity.layoutDelete.setOnClickListener(new DeleteClickListener(callback, file));
            callback.activity.layoutAdd.setOnClickListener(new MoveOutClickListener(callback, file));
            // The row is remembered so that a later tap can clear this highlight; an earlier
            // row's highlight is cleared first.
            if (adapter.selectedView != null) adapter.selectedView.setBackground(null);
            holder.itemView.setBackgroundColor(Color.DKGRAY);
            adapter.selectedView = holder.itemView;
        }

        // Returning true consumes the press, so no tap is delivered for it.
        return true;
    }

    public final FileAdapter adapter;
    public final File file;
    public final FileAdapter.ThumbHolder holder;

    public FileLongClickListener(FileAdapter fileAdapter, File file, FileAdapter.ThumbHolder thumbHolder) {
        this.adapter = fileAdapter;
        this.file = file;
        this.holder = thumbHolder;
    }
}
