/*
 * Adds one to the stored play count for a track name in the Room database and logs the attempt.
 * invokeSuspend first makes sure the shared NixonDatabase.instance exists, building it from the
 * service held by serviceHolder if needed. It then calls the DAO's incrementTimesPlayed with
 * trackName. create makes a fresh instance with the same name and holder for each run.
 */
package app.playback;

import android.content.Context;
import android.util.Log;

import androidx.room.RoomDatabase;

import kotlin.ResultKt;

import com.jaldezo.sdplayer.core.database.NixonDatabase;
import com.jaldezo.sdplayer.services.MusicService.PlayCountUpdater;

import androidx.room.Room;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class IncrementPlayCountCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public IncrementPlayCountCoroutine(String trackName, Continuation completion, PlayCountUpdater serviceHolder) {
        super(2, completion);
        this.trackName = trackName;
        this.serviceHolder = serviceHolder;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        // The new instance carries trackName and serviceHolder over unchanged; only the completion
        // differs.
        IncrementPlayCountCoroutine coroutine = new IncrementPlayCountCoroutine(this.trackName, completion, this.serviceHolder);
        coroutine.scope = (CoroutineScope) value;
        return (Continuation<Unit>) (Continuation) coroutine;
    }

    @Override
    public final Object invoke(CoroutineScope value, Continuation<? super Unit> completion) {
        return ((IncrementPlayCountCoroutine) (Object) create(value, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);


        // Must run before instance is read, because instance stays null until the first build.
        initDatabase();
        NixonDatabase database = NixonDatabase.instance;
        if (database == null) {
            // Reached only if the build did not assign instance; this helper throws
            // UninitializedPropertyAccessException, so the next line never runs.
            Intrinsics.throwUninitializedPropertyAccessException("instance");
            throw null;
        }
        // The DAO call runs on whichever dispatcher started this coroutine; nothing here switches
        // threads.
        database.getDao().incrementTimesPlayed(this.trackName);
        String message = "tried to increment timespalyed " + this.trackName;

        if (message != null) {
            Log.d("MY_DEBUG_TAG", message);
        }
        return Unit.INSTANCE;
    }

    public CoroutineScope scope;
    public final String trackName;
    public final PlayCountUpdater serviceHolder;
    // builds the Room database on first use
    private void initDatabase() {
        // The service inside the holder serves as the Context; Room is given its application
        // context rather than the service itself.
        Context context = serviceHolder.service;

        Intrinsics.checkNotNullParameter(context, "context");
        if (NixonDatabase.instance == null) {
            RoomDatabase.Builder builder = Room.databaseBuilder(context.getApplicationContext(), NixonDatabase.class, "NixonDb");
            // If the schema version changes without a migration, Room drops and recreates the
            // tables, and stored play counts are lost.
            builder.fallbackToDestructiveMigration();
            RoomDatabase roomDatabase = builder.build();
            Intrinsics.checkNotNullExpressionValue(roomDatabase, "Room.databaseBuilder(con\u2026uctiveMigration().build()");
            NixonDatabase database = (NixonDatabase) roomDatabase;
            Intrinsics.checkNotNullParameter(database, "<set-?>");
            NixonDatabase.instance = database;
        }
    }
}
