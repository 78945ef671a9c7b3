/*
 * Handles a dialog button press by deleting a list of music items in the background and closing
 * the dialog. onClick hands the stored list, activity and callback to deleteMusicsNow on a fresh
 * IO-dispatcher scope and then dismisses the dialog.
 */
package app.media.delete;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.SpannableString;

import app.list.callback.ContextListener;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlin.coroutines.EmptyCoroutineContext;

import java.util.List;

public final class DeleteMusicsListener
		implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Activity activity = this.activity;
		List items = this.items;
		ContextListener callback = this.callback;
		// The coroutine continuation comes from launch, so deleteMusicsNow runs as the body of
		// this new coroutine.
		BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> DeleteMusicsCoroutineKt.deleteMusicsNow(items, activity, callback, continuation));
		dialog.dismiss();
	}

	public final Activity activity;
	/**
	 * The constructor keeps the caller's list reference, so the coroutine sees the list as it is
	 * when it runs.
	 */
	public final List items;
	public final ContextListener callback;

	public DeleteMusicsListener(Activity activity, SpannableString message, List list, ContextListener callback) {
		this.activity = activity;
		this.items = list;
		this.callback = callback;
	}
}
