/*
 * Handles a dialog button press by starting a folder deletion in the background and closing the
 * dialog. The constructor stores the activity, path, callback and recursive flag, and onClick
 * passes them to a new DeleteFolderCoroutine on a fresh IO-dispatcher scope. The which argument is
 * ignored, so any button wired to this listener starts the deletion.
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

public final class DeleteFolderListener
		implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The fields are copied into locals so the lambda captures these exact values when the
		// coroutine is created.
		Activity activity = this.activity;
		String filePath = this.filePath;
		ContextListener callback = this.callback;
		boolean recursive = this.recursive;
		// Deletion runs on the IO dispatcher, so it can finish after the dialog is
		// dismissed.
		BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new DeleteFolderCoroutine(filePath, recursive, activity, callback).delete(continuation));
		// Dismissal happens right after the launch call returns and does not wait for the deletion
		// to finish.
		dialog.dismiss();
	}

	public final Activity activity;
	public final String filePath;
	public final ContextListener callback;
	/**
	 * Passed unchanged to DeleteFolderCoroutine, which decides what it does.
	 */
	public final boolean recursive;

	public DeleteFolderListener(Activity activity, SpannableString message, String filePath, ContextListener callback, boolean recursive) {
		this.activity = activity;
		this.filePath = filePath;
		this.callback = callback;
		this.recursive = recursive;
	}
}
