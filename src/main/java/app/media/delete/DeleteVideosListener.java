/*
 * Handles a dialog button press by deleting a list of video items in the background and closing
 * the dialog. onClick builds a DeleteVideosCoroutine from the stored list, activity and callback
 * plus a new boolean holder, starts it on a fresh IO-dispatcher scope, and dismisses the dialog.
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
import kotlin.jvm.internal.Ref;

import java.util.List;

public final class DeleteVideosListener
		implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Activity activity = this.activity;
		List items = this.items;
		ContextListener callback = this.callback;
		// A new holder is made on each click, so every launch starts with false;
		// DeleteVideosCoroutine reads and sets it.
		Ref.BooleanRef flag = new Ref.BooleanRef();
		flag.element = false;
		// The coroutine object is built inside the lambda, so it is created when the launched
		// coroutine starts.
		BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new DeleteVideosCoroutine(items, activity, flag, callback).invoke(continuation));
		dialog.dismiss();
	}

	public final Activity activity;
	public final List items;
	public final ContextListener callback;

	public DeleteVideosListener(Activity activity, SpannableString message, List list, ContextListener callback) {
		this.activity = activity;
		this.items = list;
		this.callback = callback;
	}
}
