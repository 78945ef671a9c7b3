/*
 * Lists a song's properties as label and value pairs in a RecyclerView inside a dialog. The
 * adapter is made in the constructor and attached in onCreate, so fillDetails can be called before
 * or after the dialog is shown; each call builds a fresh list and hands it to the adapter.
 * onCreate sizes the window from the display width reported by the given WindowManager.
 */
package app.playlists.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import app.media.delete.PropertiesAdapter;
import app.media.delete.SizeFormatter;
import app.model.StringPair;

import com.jaldezo.sdplayer.R;
import com.jaldezo.sdplayer.models.ModelMusic;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public final class PropertiesDialog extends Dialog {
    public RecyclerView recyclerView;
    public WindowManager windowManager;
    public PropertiesAdapter adapter;

    @SuppressLint({"SetTextI18n", "SimpleDateFormat"})
    public final void fillDetails(ModelMusic music) {
        // Built in display order; a null music gives rows whose values are null, except the queue
        // row, which reads no.
        ArrayList<StringPair> list = new ArrayList<>();
        list.add(new StringPair(this.getContext().getString(R.string.name), music != null ? music.getName() : null));
        list.add(new StringPair(this.getContext().getString(R.string.folder_name), music != null ? music.getFolderName() : null));
        list.add(new StringPair(this.getContext().getString(R.string.full_location), music != null ? music.getPath() : null));
        Number size;
        // Size is formatted only when present; a missing size leaves the value null.
        list.add(new StringPair(this.getContext().getString(R.string.size), music != null && (size = music.getSize()) != null ? SizeFormatter.format(size.longValue()) : null));
        // Null entries are passed to the adapter as they are, between the groups of rows.
        list.add(null);
        String durationLabel = this.getContext().getString(R.string.duration);
        Number duration;
        String durationText = null;
        if (music != null && (duration = music.getDuration()) != null) {
            // Duration is in milliseconds. For 3,725,000 ms: 3725 s, 1 hour, remainder 125 gives 2
            // min 5 s, shown as 1:02:05; 185,000 ms has no hours and shows 3:05. Parts of a second
            // are dropped.
            long totalSeconds = duration.longValue() / 1000L;
            long hours = totalSeconds / 3600;
            long remainder = totalSeconds % 3600;
            long minutes = remainder / 60;
            long seconds = remainder % 60;
            if (hours > 0L) {
                durationText = String.format("%d:%02d:%02d", Arrays.copyOf(new Object[]{hours, minutes, seconds}, 3));
            } else {
                durationText = String.format("%d:%02d", Arrays.copyOf(new Object[]{minutes, seconds}, 2));
            }
        }
        list.add(new StringPair(durationLabel, durationText));
        list.add(null);
        String queueLabel = this.getContext().getString(R.string.is_in_queue);
        String queueState;
        // Boxing lets a null music compare unequal to TRUE, so it reads no.
        if (Intrinsics.areEqual(music != null ? Boolean.valueOf(music.isInQueue()) : null, Boolean.TRUE)) {
            queueState = this.getContext().getString(R.string.yes);
        } else {
            queueState = this.getContext().getString(R.string.no);
        }

        list.add(new StringPair(queueLabel, queueState));
        String addedLabel = this.getContext().getString(R.string.added);
        Number dateAdded;
        String addedText = null;
        if (music != null && (dateAdded = music.getDateAdded()) != null) {
            // Day-month-year in the device's default time zone; dateAdded is taken as milliseconds
            // since the epoch.
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(dateAdded.longValue());
            addedText = format.format(calendar.getTime());
        }
        list.add(new StringPair(addedLabel, addedText));
        String modifiedLabel = this.getContext().getString(R.string.modified_date);
        Number dateModified;
        String modifiedText = null;
        if (music != null && (dateModified = music.getDateModified()) != null) {
            // Same format and time zone handling as the added date.
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(dateModified.longValue());
            modifiedText = format.format(calendar.getTime());
        }
        list.add(new StringPair(modifiedLabel, modifiedText));
        // Counts are shown with a fixed English suffix, for example 3 times before.
        list.add(new StringPair(this.getContext().getString(R.string.played), music != null ? music.getTimesPlayed() + " times before" : null));
        this.setTitle(music != null ? music.getName() : null);
        // The adapter is set in the constructor, so this check only matters if the field is
        // cleared later.
        if (this.adapter != null) {
            this.adapter.setItems(list);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FEATURE_NO_TITLE removes the title bar; the title set in fillDetails
        // is then not drawn.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_properties);
        Point size = new Point();
        // Without a WindowManager or a display the size stays 0 by 0.
        WindowManager windowManager = this.windowManager;
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            if (display != null) {
                display.getSize(size);
            }
        }

        try {
            Window window = this.getWindow();
            if (window != null) {
                // 10/11 of the screen width, for example 1080 px gives 981 px; the height wraps
                // its content.
                window.setLayout(size.x * 10 / 11, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        } catch (Exception e) {
            // keep the default dialog size
        }

        // Looked up after setContentView, since the view exists only in that layout.
        RecyclerView view = this.findViewById(R.id.recycler_view_properties);
        this.recyclerView = view;
        if (view != null) {
            view.setAdapter(this.adapter);
        }

    }

    /**
     * The WindowManager may be null; it is read only in onCreate.
     */
    public PropertiesDialog(Activity context, WindowManager windowManager) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        this.windowManager = windowManager;
        this.adapter = new PropertiesAdapter();
    }
}
