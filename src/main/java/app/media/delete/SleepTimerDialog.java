/*
 * Dialog fragment for setting a sleep timer. onCreateView inflates dialog_sleep_timer, keeps the
 * minutes and seconds inputs, a status text and four buttons in fields, and gives each button its
 * own TimerButtonListener. The listeners read the inputs back through getEdMinutes and
 * getEdSeconds. On opening, the status text shows the end time held in SleepTimerTask.endTime, or
 * is blanked when that value is -1.
 */
package app.media.delete;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaldezo.sdplayer.R;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;

import androidx.fragment.app.DialogFragment;

public final class SleepTimerDialog extends DialogFragment {
    /**
     * These view fields stay null until onCreateView runs.
     */
    public EditText edSeconds;
    public EditText edMinutes;
    public TextView tvSleepingTime;
    public View btnCancel;
    public View btnSet;
    public View btnIncrease;
    public View btnDecrease;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View root = inflater.inflate(R.layout.dialog_sleep_timer, container, false);
        // Each lookup is checked at once, so a layout without the id throws here, and the message
        // names that id.
        View child = root.findViewById(R.id.ed_seconds);
        Intrinsics.checkNotNullExpressionValue(child, "i.findViewById(R.id.ed_seconds)");
        this.edSeconds = (EditText) child;
        child = root.findViewById(R.id.ed_minutes);
        Intrinsics.checkNotNullExpressionValue(child, "i.findViewById(R.id.ed_minutes)");
        this.edMinutes = (EditText) child;
        child = root.findViewById(R.id.tv_sleeping_time);
        Intrinsics.checkNotNullExpressionValue(child, "i.findViewById(R.id.tv_sleeping_time)");
        this.tvSleepingTime = (TextView) child;
        child = root.findViewById(R.id.btn_cancel_timer);
        Intrinsics.checkNotNullExpressionValue(child, "i.findViewById(R.id.btn_cancel_timer)");
        this.btnCancel = child;
        child = root.findViewById(R.id.btn_set_timer);
        Intrinsics.checkNotNullExpressionValue(child, "i.findViewById(R.id.btn_set_timer)");
        this.btnSet = child;
        child = root.findViewById(R.id.btn_increase_time);
        Intrinsics.checkNotNullExpressionValue(child, "i.findViewById(R.id.btn_increase_time)");
        this.btnIncrease = child;
        child = root.findViewById(R.id.btn_decrease_time);
        Intrinsics.checkNotNullExpressionValue(child, "i.findViewById(R.id.btn_decrease_time)");
        this.btnDecrease = child;
        child = this.btnSet;

        // child was just read from a field that had a checked non-null view, so this only guards
        // the field read.
        if (child == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnSet");
        }

        // The int picks the action in TimerButtonListener.onClick: 0 set, 1 increase, 2 decrease,
        // 3 cancel.
        child.setOnClickListener(new TimerButtonListener(0, this));
        child = this.btnIncrease;
        if (child == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnIncrease");
        }

        child.setOnClickListener(new TimerButtonListener(1, this));
        child = this.btnDecrease;
        if (child == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnDecrease");
        }

        child.setOnClickListener(new TimerButtonListener(2, this));
        child = this.btnCancel;
        if (child == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnCancel");
        }

        child.setOnClickListener(new TimerButtonListener(3, this));
        // endTime is absolute wall-clock milliseconds, written as start plus duration when a timer
        // is set.
        long millis = SleepTimerTask.endTime;
        String sleepString;
        // -1 means no timer is running
        if (millis == -1) {
            TextView timeView = this.tvSleepingTime;
            if (timeView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvSleepingTime");
            }

            timeView.setText("");
        } else {
            // A 12-hour clock with an AM/PM marker in the default time zone. For example, an end
            // time of 22:05:30 local time prints as 10:05:30 PM. DateFormat.format accepts a
            // Number as epoch millis.
            SimpleDateFormat date = new SimpleDateFormat("hh:mm:ss a");
            sleepString = date.format(millis);
            Intrinsics.checkNotNullExpressionValue(sleepString, "date.format(millis)");
            // Builds two lines, for example "Will sleep at" and then "10:05:30 PM" below it.
            StringBuilder sb = new StringBuilder();
            sb.append("Will sleep at");
            sb.append('\n');
            sb.append(sleepString);
            sleepString = sb.toString();


            TextView timeView = this.tvSleepingTime;
            if (timeView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvSleepingTime");
            }

            timeView.setText(sleepString);
        }

        return root;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }



    /**
     * Throws Kotlin's UninitializedPropertyAccessException if called before onCreateView has set
     * the field.
     */
    @NonNull
    public final EditText getEdMinutes() {
        EditText editText = edMinutes;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("edMinutes");
        }

        return editText;

    }

    @NonNull
    public final EditText getEdSeconds() {
        EditText editText = edSeconds;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("edSeconds");
        }

        return editText;

    }

}
