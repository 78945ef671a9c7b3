package app.media.delete;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.SpannableString;

import app.list.callback.ContextListener;

import g.a.a.a.a1.m.w0;

import java.util.List;

/**
 * Positive button handler that deletes the given music items in the background.
 */
public final class ListActionListener
		implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Activity activity = this.activity;
		List items = this.items;
		ContextListener callback = this.callback;
		// The callback is handed to the coroutine, so it may run after the dialog has closed.
		w0.P(w0.a(i.a.h0.b), null, null, new DeleteMusicsCoroutine(items, activity, callback, null), 3, null);
		dialog.dismiss();
	}

	public final Activity activity;
	public final List items;
	public final ContextListener callback;

	/**
	 * The message is ignored; the list is kept by reference.
	 */
	public ListActionListener(Activity activity, SpannableString message, List list, ContextListener callback) {
		this.activity = activity;
		this.items = list;
		this.callback = callback;
	}
}
