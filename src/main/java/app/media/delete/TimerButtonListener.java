/*
 * Runs one of four sleep timer actions, picked by buttonId. Set reads minutes and seconds and
 * rejects totals under ten seconds with a message. Otherwise it cancels any pending
 * SleepTimerTask, records the start and end times in that class's statics, schedules a new task
 * and dismisses the dialog. Increase and decrease step the seconds input by one while it has
 * focus, or the minutes input otherwise. Cancel stops the pending task, resets both times to -1
 * and dismisses the dialog.
 */
package app.media.delete;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.media.delete.AppPrefs;

import com.jaldezo.sdplayer.R;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.Dispatchers;

import java.util.Timer;
import java.util.TimerTask;

/**
 * One click handler for the four sleep timer buttons of a SleepTimerDialog.
 */
public final class TimerButtonListener implements View.OnClickListener {
    /**
     * Fixed by SleepTimerDialog when it attaches the listener; the switch in onClick does nothing
     * for values outside 0 to 3.
     */
    public final int buttonId;
    public final SleepTimerDialog sleepTimerDialog;


    public TimerButtonListener(int buttonId, SleepTimerDialog sleepTimerDialog) {
        this.buttonId = buttonId;
        this.sleepTimerDialog = sleepTimerDialog;
    }

    // 0 = set, 1 = increase, 2 = decrease, 3 = cancel
    @Override
    public final void onClick(View it) {
        Context context;
        TimerTask task;
        switch (buttonId) {
            case 0:
                // An empty field counts as 0. Text that is not a whole number makes parseLong
                // throw NumberFormatException.
                long minutes = TextUtils.isEmpty(sleepTimerDialog.getEdMinutes().getText()) ? 0L : Long.parseLong(sleepTimerDialog.getEdMinutes().getText().toString());
                long seconds = TextUtils.isEmpty(sleepTimerDialog.getEdSeconds().getText()) ? 0L : Long.parseLong(sleepTimerDialog.getEdSeconds().getText().toString());
                // Example: 2 minutes and 30 seconds gives 1000 * 120 + 1000 * 30 = 150000 ms.
                long millis = 1000 * (minutes * 60) + 1000 * seconds;
                // For example, 0 minutes and 9 seconds gives 9000 ms, which falls under the limit.
                // Only the message is shown, and the dialog stays open for editing.
                if (millis < 10000) {
                    context = sleepTimerDialog.getContext();
                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AppPrefs.ShowMessageResCoroutine(context, R.string.atleast, null));
                } else {
                    // The task gets the application context, which outlives this dialog.
                    Context applicationContext = sleepTimerDialog.requireContext();
                    Intrinsics.checkNotNullExpressionValue(applicationContext, "requireContext()");
                    applicationContext = applicationContext.getApplicationContext();
                    try {
                        // Cancelling the previous task leaves a single pending timer; any
                        // exception from the cancel is ignored.
                        TimerTask previousTask = SleepTimerTask.currentTask;
                        if (previousTask != null) {
                            previousTask.cancel();
                        }
                    } catch (Exception ignored) {
                    }

                    // endTime is the value SleepTimerDialog later formats as the sleep time.
                    SleepTimerTask.startTime = System.currentTimeMillis();
                    SleepTimerTask.endTime = SleepTimerTask.startTime + millis;
                    // Each set makes a new Timer, and schedule runs the task once, millis ms from
                    // now, on that Timer's background thread.
                    Timer timer = new Timer();
                    SleepTimerTask newTask = new SleepTimerTask(applicationContext);
                    // Stored before scheduling so that a later set or cancel can find and cancel
                    // it.
                    SleepTimerTask.currentTask = newTask;
                    Intrinsics.checkNotNull(newTask);

                    timer.schedule(newTask, millis);
                    context = sleepTimerDialog.getContext();
                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AppPrefs.ShowMessageResCoroutine(context, R.string.timer_set, null));
                    sleepTimerDialog.dismiss();
                }
                break;
            case 1:
                long increased;
                EditText increaseTarget;
                // The seconds input is changed only while it holds focus; in every other case the
                // minutes input is the target.
                if (sleepTimerDialog.getEdSeconds().hasFocus()) {
                    increased = TextUtils.isEmpty(sleepTimerDialog.getEdSeconds().getText()) ? 0L : Long.parseLong(sleepTimerDialog.getEdSeconds().getText().toString());
                    increaseTarget = sleepTimerDialog.getEdSeconds();
                } else {
                    increased = TextUtils.isEmpty(sleepTimerDialog.getEdMinutes().getText()) ? 0L : Long.parseLong(sleepTimerDialog.getEdMinutes().getText().toString());
                    increaseTarget = sleepTimerDialog.getEdMinutes();
                }

                // There is no upper cap or carry, so seconds at 59 become 60 rather than rolling
                // into minutes.
                increaseTarget.setText(String.valueOf(increased + 1));
                break;
            case 2:
                long decreased;
                EditText decreaseTarget;
                if (sleepTimerDialog.getEdSeconds().hasFocus()) {
                    decreased = TextUtils.isEmpty(sleepTimerDialog.getEdSeconds().getText()) ? 0L : Long.parseLong(sleepTimerDialog.getEdSeconds().getText().toString());
                    decreaseTarget = sleepTimerDialog.getEdSeconds();
                } else {
                    decreased = TextUtils.isEmpty(sleepTimerDialog.getEdMinutes().getText()) ? 0L : Long.parseLong(sleepTimerDialog.getEdMinutes().getText().toString());
                    decreaseTarget = sleepTimerDialog.getEdMinutes();
                }

                // Never goes below zero
                decreaseTarget.setText(String.valueOf(kotlin.ranges.RangesKt.coerceAtLeast(decreased - 1, 0L)));
                break;
            case 3:
                // Works even when no task is pending; the times are reset either way.
                task = SleepTimerTask.currentTask;
                if (task != null) {
                    task.cancel();
                }

                // With endTime at -1, the next SleepTimerDialog shows a blank status.
                SleepTimerTask.endTime = SleepTimerTask.startTime = -1;
                context = sleepTimerDialog.getContext();
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AppPrefs.ShowMessageResCoroutine(context, R.string.timer_cancelled, null));
                sleepTimerDialog.dismiss();
        }

    }

}
