/*
 * BroadcastReceiver that refreshes the BrowserApp media library when the media scanner reports it
 * has finished. onReceive checks the action and launches ScanFinishedCoroutine in a new scope on
 * Dispatchers.IO. The coroutine calls BrowserApp.refreshLibrary with the app given at
 * construction. The coroutine is a Kotlin SuspendLambda: launch calls create to build the instance
 * that runs, then invokeSuspend does the work.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dao.MediaDao;
import app.music.fragments.FavouriteClickListener;

import com.jaldezo.sdplayer.BrowserApp;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class ScanFinishedReceiver extends BroadcastReceiver {

    /**
     * The app whose library is refreshed; the inner coroutine reads it through the enclosing
     * receiver instance.
     */
    public final BrowserApp app;

    @Override
    public void onReceive(@NonNull Context context, @NonNull Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        // Logged for every broadcast delivered here, even those with other actions.
        Log.d("MY_DEBUG_TAG", "scanning intent received... processing");
        // areEqual is null-safe, so an intent with no action simply does not match.
        if (Intrinsics.areEqual(intent.getAction(), "android.intent.action.MEDIA_SCANNER_FINISHED")) {
            // The refresh runs as a launched coroutine on Dispatchers.IO, so onReceive returns
            // without waiting for it.
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ScanFinishedReceiver.ScanFinishedCoroutine(null));
        }
    }

    /**
     * Inner class rather than static, so it can reach the enclosing receiver's app field.
     */
    @DebugMetadata(
            c = "com.jaldezo.sdplayer.BrowserApp$registerMediaScannerListener$1$onReceive$1",
            f = "BrowserApp.kt",
            l = {},
            m = "invokeSuspend"
    )
    final class ScanFinishedCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

        // Filled by create with the receiver scope from launch; invokeSuspend never reads it.
        public CoroutineScope scope;

        @Nullable
        @Override
        public final Object invokeSuspend(@NonNull Object result) {
            // Rethrows if the coroutine was resumed with a failure result instead of running the
            // refresh.
            kotlin.ResultKt.throwOnFailure(result);
            // Runs on an IO dispatcher thread, off the main thread.
            BrowserApp.refreshLibrary(ScanFinishedReceiver.this.app, null);
            return Unit.INSTANCE;
        }

        // Does the same work as create and invokeSuspend directly, without building a new
        // instance. The scope argument goes unused.
        @Nullable
        @Override
        public final Object invoke(@NonNull CoroutineScope p1, @NonNull Continuation<? super Unit> p2) {
            Continuation<?> completion = p2;
            Intrinsics.checkNotNullParameter(completion, "completion");
            ScanFinishedReceiver receiver = ScanFinishedReceiver.this;
            completion.getContext();
            Unit unit = Unit.INSTANCE;
            kotlin.ResultKt.throwOnFailure(unit);
            BrowserApp.refreshLibrary(receiver.app, null);
            return unit;
        }

        public ScanFinishedCoroutine(Continuation completion) {
            // Arity 2 matches the two parameters of Function2.
            super(2, completion);
        }

        @NonNull
        @Override
        public final Continuation<Unit> create(Object value, @NonNull Continuation<?> completion) {
            Intrinsics.checkNotNullParameter(completion, "completion");
            ScanFinishedCoroutine coroutine = new ScanFinishedCoroutine(completion);
            // value is the CoroutineScope that launch passes as the lambda's receiver.
            coroutine.scope = (CoroutineScope) value;
            return (Continuation<Unit>) (Continuation) coroutine;
        }
    }

    public ScanFinishedReceiver(BrowserApp app) {
        this.app = app;
    }
}
