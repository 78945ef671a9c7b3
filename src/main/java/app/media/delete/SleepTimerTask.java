/*
 * TimerTask that fires when a sleep timer runs out. Process-wide timer state lives in its statics:
 * currentTask lets a later set or cancel stop it, and startTime and endTime hold wall-clock
 * millis, both -1 while no timer is pending. When run, it resets that state, posts an exit message
 * on the main thread and sends three broadcasts.
 */
package app.media.delete;

import android.content.Context;
import android.content.Intent;

import app.media.delete.AppPrefs;

import com.jaldezo.sdplayer.R;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.Dispatchers;

import java.util.TimerTask;

public final class SleepTimerTask extends TimerTask {

    public Context context;
    public static SleepTimerTask currentTask;
    public static long startTime;


    @Override
    public void run() {
        // Cleared first, so a SleepTimerDialog opened from now on shows no end time.
        SleepTimerTask.startTime = endTime = -1;
        // Without a context the message passed on is null.
        String msg = context != null ? context.getString(R.string.exiting_due_to_sleep_timer) : null;
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AppPrefs.ShowMessageCoroutine(context, msg, null));
        if (context != null) {
            context.sendBroadcast(new Intent("11"));
        }

        if (context != null) {
            context.sendBroadcast(new Intent("12"));
        }

        if (context != null) {
            context.sendBroadcast(new Intent("17"));
        }

        currentTask = null;
    }

    public static long endTime;


    public SleepTimerTask(Context context) {
        this.context = context;
    }

    static {

        // Both start at -1, meaning no timer is pending.
        endTime = startTime = -1;
    }
}
