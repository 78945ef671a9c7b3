package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dao.VideoDao;
import app.music.fragments.FavouriteClickListener;

import com.jaldezo.sdplayer.BrowserApp;

import g.Unit;
import g.a.a.a.a1.m.w0;
import g.t.Continuation;
import g.t.j.a.DebugMetadata;
import g.t.j.a.SuspendLambda;
import g.v.b.Function2;
import g.v.c.Intrinsics;

import i.a.CoroutineScope;
import i.a.Dispatchers;

/**
 * Refreshes the library of the given app each time the media scanner reports that it has finished.
 */
public final class ScanFinishedReceiver extends BroadcastReceiver {

    public final BrowserApp app;

    @Override
    public void onReceive(@NonNull Context context, @NonNull Intent intent) {
        Intrinsics.e(context, "context");
        Intrinsics.e(intent, "intent");
        Log.d("MY_DEBUG_TAG", "scanning intent received... processing");
        // Other actions reach this point, are logged and then ignored.
        if (Intrinsics.a(intent.getAction(), "android.intent.action.MEDIA_SCANNER_FINISHED")) {
            // The refresh runs as a launched coroutine on Dispatchers.b, so onReceive returns
            // without waiting for it.
            w0.P(w0.a(Dispatchers.b), null, null, new ScanFinishedReceiver.ScanFinishedCoroutine(null), 3, null);
        }
    }

    /**
     * Coroutine body for one scan-finished event. It takes no arguments from the broadcast.
     */
    @DebugMetadata(
            c = "com.jaldezo.sdplayer.BrowserApp$registerMediaScannerListener$1$onReceive$1",
            f = "BrowserApp.kt",
            l = {},
            m = "invokeSuspend"
    )
    final class ScanFinishedCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

        public CoroutineScope scope;

        // Checks the incoming result with throwOnFailure before refreshing the library, passing
        // null as the second argument.
        @Nullable
        @Override
        public final Object c(@NonNull Object result) {
            VideoDao.ResultKt.throwOnFailure(result);
            FavouriteClickListener.refreshLibrary(ScanFinishedReceiver.this.app, null);
            return Unit.a;
        }

        // Does the same work as c directly, without building a new instance. The scope argument
        // goes unused.
        @Nullable
        @Override
        public final Object g(@NonNull Object p1, @NonNull Object p2) {
            Continuation<?> completion = (Continuation) p2;
            Intrinsics.e(completion, "completion");
            ScanFinishedReceiver receiver = ScanFinishedReceiver.this;
            completion.getContext();
            CoroutineScope coroutineScope = (CoroutineScope) p1;
            Unit unit = Unit.a;
            VideoDao.ResultKt.throwOnFailure(unit);
            FavouriteClickListener.refreshLibrary(receiver.app, null);
            return unit;
        }

        public ScanFinishedCoroutine(Continuation completion) {
            super(2, completion);
        }

        // Each start gets a fresh instance bound to its own completion and scope, so two scans
        // never share state.
        @NonNull
        @Override
        public final Continuation<Unit> a(Object value, @NonNull Continuation<?> completion) {
            Intrinsics.e(completion, "completion");
            ScanFinishedCoroutine coroutine = new ScanFinishedCoroutine(completion);
            coroutine.scope = (CoroutineScope) value;
            return (Continuation<Unit>) (Continuation) coroutine;
        }
    }

    /**
     * The app is kept only to be passed to the refresh after each scan.
     */
    public ScanFinishedReceiver(BrowserApp app) {
        this.app = app;
    }
}
