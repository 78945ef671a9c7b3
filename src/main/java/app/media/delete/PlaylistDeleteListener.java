/*
 * Deletes one stored playlist from the Room database when a dialog button is pressed. onClick
 * launches a DeletePlaylistTask on a new IO-dispatcher scope. The task opens the shared database
 * on first use, deletes the playlist through the DAO, then launches ShowMessageResCoroutine on the
 * Main dispatcher to report it. The activity and playlist are fixed at construction and read by
 * the task when it runs.
 */
package app.media.delete;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.jaldezo.sdplayer.R;
import com.jaldezo.sdplayer.core.database.NixonDatabase;
import com.jaldezo.sdplayer.models.ModelPlaylistMusic;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import androidx.room.Room;
import androidx.room.RoomDatabase;

public final class PlaylistDeleteListener
		implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// A hand-built suspend lambda: launch calls create to get a fresh task bound to the scope,
		// then resumes it, which runs invokeSuspend.
		final class DeletePlaylistTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

			/**
			 * Set by create; the deletion itself does not use it.
			 */
			public CoroutineScope scope;

			/**
			 * Database work happens here, off the main thread, and the confirmation message is
			 * posted to the Main dispatcher.
			 */
			@Override
			public final Object invokeSuspend(Object result) {
				Context context = activity;
				// The shared database is built lazily on first use; later calls reuse
				// NixonDatabase.instance.
				if (NixonDatabase.instance == null) {
					// The application context is used so the long-lived database does not hold on
					// to the activity.
					RoomDatabase.Builder<NixonDatabase> builder = Room.databaseBuilder(context.getApplicationContext(), NixonDatabase.class, "NixonDb");
					// When the stored schema does not match, Room drops and rebuilds the tables
					// instead of needing a migration.
					builder.fallbackToDestructiveMigration();
					NixonDatabase.instance = builder.build();
				}
				// Runs on the IO thread, because Room rejects queries on the main thread by
				// default.
				NixonDatabase.instance.getDao().delete(playlist);
				// The message shows UI, so it goes to the Main dispatcher; it launches only after
				// delete returns.
				BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShowMessageResCoroutine(activity, R.string.playlist_deleted, null));
				return Unit.INSTANCE;
			}

			/**
			 * Runs the same deletion directly; this duplicates invokeSuspend() and must be kept in step with
			 * it.
			 */
			@Override
			public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
				Unit unit = Unit.INSTANCE;
				Continuation completion = (Continuation) continuation;
				completion.getContext();
				Context context = activity;
				if (NixonDatabase.instance == null) {
					RoomDatabase.Builder<NixonDatabase> builder = Room.databaseBuilder(context.getApplicationContext(), NixonDatabase.class, "NixonDb");
					builder.fallbackToDestructiveMigration();
					NixonDatabase.instance = builder.build();
				}
				NixonDatabase.instance.getDao().delete(playlist);
				BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShowMessageResCoroutine(activity, R.string.playlist_deleted, null));
				return unit;
			}

			/**
			 * Arity 2 matches the two arguments of Function2, the scope and the continuation.
			 */
			DeletePlaylistTask(Continuation completion) {
				super(2, completion);
			}

			@Override
			public final Continuation<Unit> create(Object value, Continuation<?> completion) {
				// Each launch gets its own task instance, so no state carries over between runs.
				DeletePlaylistTask task = new DeletePlaylistTask(completion);
				task.scope = (CoroutineScope) value;
				return (Continuation<Unit>) (Continuation) task;
			}
		}
		// The completion is null here because launch supplies the real one when it calls create.
		BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DeletePlaylistTask(null));

	}

	public final Activity activity;
	public final ModelPlaylistMusic playlist;

	public PlaylistDeleteListener(Activity activity, String message, ModelPlaylistMusic music) {
		this.activity = activity;
		this.playlist = music;
	}
}
