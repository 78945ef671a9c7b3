/*
 * Handles the confirm button of a create-video-playlist dialog: if the text field holds a
 * non-empty name it builds a video playlist with id 0 and starts a coroutine on the IO dispatcher
 * to insert it. The inner suspend lambda uses the listener's context to create the shared Room
 * database when none exists yet, then calls insertPlaylistVideo on its DAO. The click returns
 * immediately; completion or failure of the insert is not passed back to the dialog.
 */
package app.media.delete;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import kotlin.ResultKt;

import com.jaldezo.sdplayer.core.database.NixonDatabase;
import com.jaldezo.sdplayer.models.ModelPlaylistVideo;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import androidx.room.Room;
import androidx.room.RoomDatabase;

public final class CreatePlaylistVideoListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final EditText nameInput;

    public CreatePlaylistVideoListener(Context context, EditText editText) {
        this.context = context;
        this.nameInput = editText;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // A missing context would leave nothing to open the database with, so the click does
        // nothing.
        if (this.context == null) {
            return;
        }
        Log.d("MY_DEBUG_TAG", "dialog button clicked");
        // Only a zero-length name is rejected; whitespace-only text passes this check and becomes
        // a playlist name.
        if (!TextUtils.isEmpty(this.nameInput.getText().toString())) {
            final ModelPlaylistVideo playlist = new ModelPlaylistVideo(0, this.nameInput.getText().toString());
            // Launches the insert as a coroutine on the IO dispatcher, with the default start and
            // context arguments.
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new InsertVideoPlaylistAction(playlist, null));
        }
    }

    /**
     * Coroutine body for the insert: create copies the lambda with the same playlist and a new
     * completion, invoke runs create then invokeSuspend, and invokeSuspend finishes in one pass
     * with no suspension.
     */
    @DebugMetadata(c = "com.jaldezo.sdplayer.core.NixonUtils$Companion$showCreateVideoPlaylistDialog$1$onClick$1", f = "NixonUtils.kt", l = {}, m = "invokeSuspend")
    final class InsertVideoPlaylistAction extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
        public CoroutineScope scope;
        private final ModelPlaylistVideo playlist;

        public InsertVideoPlaylistAction(ModelPlaylistVideo playlist, Continuation completion) {
            super(2, completion);
            this.playlist = playlist;
        }

        @Override
        public final Continuation<Unit> create(Object scope, Continuation<?> completion) {
            Intrinsics.checkNotNullParameter(completion, "completion");
            InsertVideoPlaylistAction playlistAction = new InsertVideoPlaylistAction(playlist, completion);
            playlistAction.scope = (CoroutineScope) scope;
            return (Continuation<Unit>) (Continuation) playlistAction;
        }

        @Override
        public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
            // Unit as the first result makes the body begin at its start.
            return ((InsertVideoPlaylistAction) (Continuation) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Object invokeSuspend(Object result) {
            // A failure carried in the incoming result is rethrown before any database access.
            ResultKt.throwOnFailure(result);
            Context context = CreatePlaylistVideoListener.this.context;
            Intrinsics.checkNotNullParameter(context, "context");
            // The singleton is created once, from the application context rather than the
            // dialog's, so it does not pin an activity; every later call reuses it.
            if (NixonDatabase.instance == null) {
                RoomDatabase.Builder<NixonDatabase> builder = Room.databaseBuilder(context.getApplicationContext(), NixonDatabase.class, "NixonDb");
                // fall back to destructive migration
                builder.fallbackToDestructiveMigration();
                RoomDatabase roomDatabase = builder.build();
                Intrinsics.checkNotNullExpressionValue(roomDatabase, "Room.databaseBuilder(con\u2026uctiveMigration().build()");
                NixonDatabase database = (NixonDatabase) roomDatabase;
                Intrinsics.checkNotNullParameter(database, "<set-?>");
                NixonDatabase.instance = database;
            }
            NixonDatabase instance = NixonDatabase.instance;
            if (instance != null) {
                // The insert runs on the IO dispatcher's thread, keeping the write off the UI
                // thread.
                instance.getDao().insertPlaylistVideo(playlist);
                return Unit.INSTANCE;
            }
            Intrinsics.throwUninitializedPropertyAccessException("instance");
            throw null;
        }
    }
}
