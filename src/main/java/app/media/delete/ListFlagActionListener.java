package app.media.delete;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.SpannableString;

import app.list.callback.ContextListener;

import g.a.a.a.a1.m.w0;

import java.util.List;

/**
 * Positive button handler that deletes the given videos in the background.
 */
public final class ListFlagActionListener
		implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Activity activity = this.activity;
		List items = this.items;
		ContextListener callback = this.callback;
		// A fresh mutable flag starts false on each click, so no state carries over between
		// deletions.
		g.v.c.u flag = new g.v.c.u();
		flag.h = false;
		w0.P(w0.a(i.a.h0.b), null, null, new DeleteVideosCoroutine(items, activity, flag, callback, null), 3, null);
		dialog.dismiss();
	}

	public final Activity activity;
	public final List items;
	public final ContextListener callback;

	/**
	 * The message is ignored; the list is kept by reference.
	 */
	public ListFlagActionListener(Activity activity, SpannableString message, List list, ContextListener callback) {
		this.activity = activity;
		this.items = list;
		this.callback = callback;
	}
}
