package app.media.delete;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.jaldezo.sdplayer.R;
import com.jaldezo.sdplayer.core.database.NixonDatabase;
import com.jaldezo.sdplayer.models.ModelPlaylistMusic;

import g.a.a.a.a1.m.w0;

/**
 * Positive button handler that deletes the playlist from the Room database in the background.
 */
public final class PlaylistDeleteListener
		implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		final class DeletePlaylistTask extends g.t.j.a.h implements g.v.b.p<i.a.a0, g.t.d<? super g.q>, Object> {

			public i.a.a0 scope;

			/**
			 * Database work happens here, off the main thread, and the confirmation message is
			 * posted to the i.a.a.n.b dispatcher.
			 */
			@Override
			public final Object c(Object obj) {
				Context context = activity;
				// The database singleton is built lazily. Two coroutines racing here could each
				// build one, and the last one assigned wins.
				if (NixonDatabase.instance == null) {
					k.v.j_2.a builder = k.t.m_2.n(context.getApplicationContext(), NixonDatabase.class, "NixonDb");
					builder.i = false;
					builder.j = true;
					k.v.j_2 roomDb = builder.b();
					NixonDatabase database = (NixonDatabase) roomDb;
					NixonDatabase.instance = database;
				}
				NixonDatabase db = NixonDatabase.instance;
				db.getDao().delete(playlist);
				w0.P(w0.a(i.a.a.n.b), null, null, new ErrorMessage(activity, R.string.playlist_deleted, null), 3, null);
				return g.q.a;
			}

			/**
			 * Runs the same deletion directly; this duplicates c() and must be kept in step with
			 * it.
			 */
			@Override
			public final Object g(Object obj, Object obj2) {
				g.q unit = g.q.a;
				g.t.d completion = (g.t.d) obj2;
				completion.getContext();
				Context context = activity;
				if (NixonDatabase.instance == null) {
					k.v.j_2.a builder = k.t.m_2.n(context.getApplicationContext(), NixonDatabase.class, "NixonDb");
					builder.i = false;
					builder.j = true;
					k.v.j_2 roomDb = builder.b();
					NixonDatabase database = (NixonDatabase) roomDb;
					NixonDatabase.instance = database;
				}
				NixonDatabase db = NixonDatabase.instance;
				db.getDao().delete(playlist);
				w0.P(w0.a(i.a.a.n.b), null, null, new ErrorMessage(activity, R.string.playlist_deleted, null), 3, null);
				return unit;
			}

			DeletePlaylistTask(g.t.d dVar) {
				super(2, dVar);
			}

			/**
			 * Creates a fresh task for each start and binds it to the given scope.
			 */
			@Override
			public final g.t.d<g.q> a(Object obj, g.t.d<?> completion) {
				DeletePlaylistTask task = new DeletePlaylistTask(completion);
				task.scope = (i.a.a0) obj;
				return (g.t.d<g.q>) (g.t.d) task;
			}
		}
		// Unlike the other handlers, this one never dismisses the dialog itself.
		w0.P(w0.a(i.a.h0.b), null, null, new DeletePlaylistTask(null), 3, null);

	}

	public final Activity activity;
	public final ModelPlaylistMusic playlist;

	/**
	 * The message is accepted but never stored.
	 */
	public PlaylistDeleteListener(Activity activity, String message, ModelPlaylistMusic music) {
		this.activity = activity;
		this.playlist = music;
	}
}
