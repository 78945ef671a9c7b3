/*
 * Shows a video's properties as label and value rows in a RecyclerView inside a dialog.
 * showVideoProperties turns one ModelVideo into rows, with null entries between groups, and hands
 * them to the adapter built in the constructor. onCreate inflates the layout, sizes the window
 * from the display width and attaches that same adapter to the list. The adapter exists from
 * construction, so showVideoProperties can give it rows whether or not onCreate has run yet.
 */
package app.subtitles;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import app.media.delete.AppPrefs;
import app.media.delete.PropertiesAdapter;
import app.model.StringPair;

import com.jaldezo.sdplayer.R;
import com.jaldezo.sdplayer.models.ModelVideo;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public final class VideoPropertiesDialog extends Dialog {
    /**
     * Created once in the constructor and shared by showVideoProperties, which fills it, and
     * onCreate, which attaches it to the list.
     */
    public PropertiesAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * May be null; onCreate then reads no display size and the width it computes falls to zero.
     */
    public WindowManager windowManager;

    public VideoPropertiesDialog(Activity activity, WindowManager windowManager) {
        super(activity);
        Intrinsics.checkNotNullParameter(activity, "context");
        this.windowManager = windowManager;
        this.adapter = new PropertiesAdapter();
    }

    /**
     * Every field is read null-safely, so a null video still gives every labelled row, each with a
     * null value.
     */
    public final void showVideoProperties(ModelVideo modelVideo) {
        Number size;
        ArrayList<StringPair> rows = new ArrayList<>();
        String nameLabel = getContext().getString(R.string.name);
        String name = modelVideo != null ? modelVideo.getName() : null;
        rows.add(new StringPair(nameLabel, name));
        rows.add(new StringPair(getContext().getString(R.string.folder_name), modelVideo != null ? modelVideo.getFolderName() : null));
        rows.add(new StringPair(getContext().getString(R.string.full_location), modelVideo != null ? modelVideo.getPath() : null));
        String sizeLabel = getContext().getString(R.string.size);
        String sizeText = null;
        // A missing size leaves sizeText null instead of formatting a zero.
        if (!(modelVideo == null || (size = modelVideo.getSize()) == null)) {
            sizeText = AppPrefs.MediaListHelper.format(size.longValue());
        }
        rows.add(new StringPair(sizeLabel, sizeText));
        // A null item goes into the list between groups and reaches the adapter like any other
        // row.
        rows.add(null);
        String durationLabel = getContext().getString(R.string.duration);
        Number duration = modelVideo != null ? modelVideo.getDuration() : null;
        String durationText;
        if (duration != null) {
            // The duration is treated as milliseconds: 3,725,000 ms gives 3725 s, then 1 hour with
            // 125 s left over, then 2 minutes and 5 seconds, shown as "1:02:05".
            long totalSeconds = duration.longValue() / 1000L;
            long secondsPerHour = 3600;
            long hours = totalSeconds / secondsPerHour;
            long remainder = totalSeconds % secondsPerHour;
            long secondsPerMinute = 60;
            long minutes = remainder / secondsPerMinute;
            long seconds = remainder % secondsPerMinute;
            if (hours > 0L) {
                durationText = String.format("%d:%02d:%02d",
                        Arrays.copyOf(new Object[]{Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds)}, 3));
            } else {
                // Under one hour the hour part is dropped: 125,000 ms gives "2:05", and the
                // minutes are not zero-padded.
                durationText = String.format("%d:%02d",
                        Arrays.copyOf(new Object[]{Long.valueOf(minutes), Long.valueOf(seconds)}, 2));
            }
            Intrinsics.checkNotNullExpressionValue(durationText, "java.lang.String.format(format, *args)");
        } else {
            durationText = null;
        }
        rows.add(new StringPair(durationLabel, durationText));
        // Height comes before width, and string concatenation turns a missing value into the text
        // "null", so a null video shows "null X null".
        rows.add(new StringPair(getContext().getString(R.string.resolution), "" + (modelVideo != null ? modelVideo.getHeight() : null) + " X " + (modelVideo != null ? modelVideo.getWidth() : null)));
        rows.add(null);
        String dateLabel = getContext().getString(R.string.modified_date);
        Number dateModified = modelVideo != null ? modelVideo.getDateModified() : null;
        String dateText;
        if (dateModified != null) {
            long millis = dateModified.longValue();
            // The value is read as epoch milliseconds and shown as day-month-year in the device's
            // default time zone and locale.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
            Calendar calendar = Calendar.getInstance();
            Intrinsics.checkNotNullExpressionValue(calendar, "Calendar.getInstance()");
            calendar.setTimeInMillis(millis);
            dateText = simpleDateFormat.format(calendar.getTime());
        } else {
            dateText = null;
        }
        rows.add(new StringPair(dateLabel, dateText));
        // The title is the video name, or null when no video is given.
        setTitle(modelVideo != null ? modelVideo.getName() : null);
        PropertiesAdapter propertiesAdapter = this.adapter;
        if (propertiesAdapter != null) {
            propertiesAdapter.setItems(rows);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // FEATURE_NO_TITLE removes the title bar and must be requested before setContentView, or
        // the window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_properties);
        // Stays at 0,0 when there is no WindowManager or display, and the width below is then
        // zero.
        Point point = new Point();
        WindowManager manager = this.windowManager;
        if (manager != null) {
            Display defaultDisplay = manager.getDefaultDisplay();
            if (defaultDisplay != null) {
                defaultDisplay.getSize(point);
            }
        }
        try {
            Window window = getWindow();
            if (window != null) {
                // Width is ten elevenths of the display width with integer division: 1080 px gives
                // 10800 / 11 = 981. Height wraps the content. Any exception here is swallowed, so
                // the window keeps its default size.
                window.setLayout((point.x * 10) / 11, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        } catch (Exception unused) {
        }
        // Looked up after setContentView, because before that the dialog has no views; it stays
        // null if the layout lacks this id.
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view_properties);
        RecyclerView recyclerView2 = this.recyclerView;
        if (recyclerView2 != null) {
            recyclerView2.setAdapter(this.adapter);
        }
    }
}
