package app.media.delete;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import app.media.player.core.dao.util.ResultChecks;

import com.jaldezo.sdplayer.core.database.NixonDatabase;
import com.jaldezo.sdplayer.models.ModelPlaylistVideo;

import g.a.a.a.a1.m.w0;
import g.q;
import g.t.d;
import g.t.j.a.e;
import g.t.j.a.h;
import g.v.b.p;
import g.v.c.j_2;
import i.a.a0;
import i.a.h0;
import k.t.m_2;

/**
 * Dialog button handler that inserts a new video playlist named from the text field, off the main
 * thread.
 */
public final class CreatePlaylistVideoListener implements DialogInterface.OnClickListener {
    public final Context $context;
    public final EditText $nameInput;

    public CreatePlaylistVideoListener(Context context, EditText editText) {
        this.$context = context;
        this.$nameInput = editText;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // A null context means nothing can open the database, so the click is ignored.
        if (this.$context == null) {
            return;
        }
        Log.d("MY_DEBUG_TAG", "dialog button clicked");
        // Blank names are dropped silently; whitespace-only text still passes this check.
        if (!TextUtils.isEmpty(this.$nameInput.getText().toString())) {
            // Id 0 is passed so the database assigns the key on insert.
            final ModelPlaylistVideo playlist = new ModelPlaylistVideo(0, this.$nameInput.getText().toString());
            // Launches the insert as a coroutine on the h0.b dispatcher; the flag 3 keeps the
            // default start and context arguments.
            w0.P(w0.a(h0.b), null, null, new InsertVideoPlaylistAction(playlist, null), 3, null);
        }
    }

    @e(c = "com.jaldezo.sdplayer.core.NixonUtils$Companion$showCreateVideoPlaylistDialog$1$onClick$1", f = "NixonUtils.kt", l = {}, m = "invokeSuspend")
    final class InsertVideoPlaylistAction extends h implements p<a0, d<? super q>, Object> {
        public a0 p$;
        private final ModelPlaylistVideo playlist;

        public InsertVideoPlaylistAction(ModelPlaylistVideo playlist, d completion) {
            super(2, completion);
            this.playlist = playlist;
        }

        @Override
        public final d<q> a(Object scope, d<?> completion) {
            j_2.e(completion, "completion");
            InsertVideoPlaylistAction playlistAction = new InsertVideoPlaylistAction(playlist, completion);
            playlistAction.p$ = (a0) scope;
            return (d<q>) (d) playlistAction;
        }

        @Override
        public final Object g(Object scope, Object completion) {
            return ((InsertVideoPlaylistAction) (d) a(scope, (d) completion)).c(q.a);
        }

        @Override
        public final Object c(Object result) {
            // Rethrows a failure passed in from a resumed step before any database work starts.
            ResultChecks.throwOnFailure(result);
            Context context = CreatePlaylistVideoListener.this.$context;
            j_2.e(context, "context");
            // Lazily builds the shared database once; two threads racing here can each build one,
            // and the last write wins.
            if (NixonDatabase.instance == null) {
                // The application context is used so the singleton does not hold on to the
                // dialog's activity.
                k.v.j_2.a builder = m_2.n(context.getApplicationContext(), NixonDatabase.class, "NixonDb");
                // fall back to destructive migration
                builder.i = false;
                builder.j = true;
                k.v.j_2 roomDatabase = builder.b();
                j_2.d(roomDatabase, "Room.databaseBuilder(con\u2026uctiveMigration().build()");
                NixonDatabase database = (NixonDatabase) roomDatabase;
                j_2.e(database, "<set-?>");
                NixonDatabase.instance = database;
            }
            // Re-read after the build so the null check covers both paths.
            NixonDatabase instance = NixonDatabase.instance;
            if (instance != null) {
                instance.getDao().insertPlaylistVideo(playlist);
                return q.a;
            }
            // Reached only if the instance is still null, and always throws.
            j_2.k("instance");
            throw null;
        }
    }
}
