/*
 * Moves music playback one step back in the service's queue. invokeSuspend reads the service's
 * currentSong and queue LiveData and finds the current song's index by id. If that song is not the
 * first entry, it starts playMusic for the entry before it in a new coroutine on the IO
 * dispatcher. When there is no current song or queue, the song is not found, or it is already
 * first, it returns without doing anything. create copies the service into a fresh instance bound
 * to the given completion, and invoke runs that instance once with Unit as its resumed value.
 */
package app.playback;

import androidx.lifecycle.LiveData;

import app.dao.PlayMusicCoroutineKt;
import kotlin.ResultKt;

import com.jaldezo.sdplayer.models.ModelMusic;
import com.jaldezo.sdplayer.services.MusicService;

import kotlinx.coroutines.BuildersKt;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.jaldezo.sdplayer.services.MusicService$gotoPrevious$1", f = "MusicService.kt", l = {}, m = "invokeSuspend")
public final class GotoPreviousMusicCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

        // Set by create to the scope the coroutine was started in; invokeSuspend does not read it.
        public CoroutineScope scope;
public final MusicService service;



    // Arity 2 matches Function2: the scope and the continuation.
    public GotoPreviousMusicCoroutine(MusicService musicService, Continuation completion) {
        super(2, completion);
        this.service = musicService;
        }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        GotoPreviousMusicCoroutine coroutine = new GotoPreviousMusicCoroutine(this.service, completion);
        coroutine.scope = (CoroutineScope) value;
        return (Continuation<Unit>) (Continuation) coroutine;
    }

    @Override
    public final Object invoke(CoroutineScope value, Continuation<? super Unit> completion) {
        return ((GotoPreviousMusicCoroutine) (Object) create(value, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        List<ModelMusic> list;
        // Rethrows if the coroutine was resumed with a failure, before any queue work begins.
        ResultKt.throwOnFailure(result);
        if (this.service.currentSong != null) {
            LiveData<ModelMusic> currentData = this.service.currentSong;
            // Both the LiveData holders and their current values must be non-null to go on; a
            // holder without a value means nothing is loaded yet.
            if ((currentData != null ? currentData.getValue() : null) != null && this.service.queue != null) {
                LiveData<List<ModelMusic>> queueData = this.service.queue;
                if ((queueData != null ? queueData.getValue() : null) != null) {
                    int currentIndex = -1;
                    LiveData<List<ModelMusic>> sameQueue = this.service.queue;
                    if (sameQueue != null) {
                        list = sameQueue.getValue();
                    } else {
                        list = null;
                    }
                    Intrinsics.checkNotNull(list);
                    Intrinsics.checkNotNullExpressionValue(list, "queue?.value!!");
                    int size = list.size();
                    // position of the current song in the queue
                    for (int index = 0; index < size; index++) {
                        // The loop does not stop at the first match, so with duplicate ids the
                        // last matching index wins; both LiveData values are read again on every
                        // pass.
                        LiveData<ModelMusic> songData = this.service.currentSong;
                        Intrinsics.checkNotNull(songData);
                        Object current = songData.getValue();
                        Intrinsics.checkNotNull(current);
                        int id = ((ModelMusic) current).getId();
                        LiveData<List<ModelMusic>> queue = this.service.queue;
                        Intrinsics.checkNotNull(queue);
                        Object queueValue = queue.getValue();
                        Intrinsics.checkNotNull(queueValue);
                        if (id == ((ModelMusic) ((List) queueValue).get(index)).getId()) {
                            currentIndex = index;
                        }
                    }
                    // Example: queue ids [7, 3, 9] with current id 9 give currentIndex 2, so index
                    // 1 (id 3) plays; current id 7 gives 0, and 0 - 1 is -1, so nothing plays.
                    if (!(currentIndex == -1 || currentIndex - 1 <= -1)) {
                        int previousIndex = currentIndex - 1;
                        // Any exception from the lookup or the launch, such as an index past the
                        // end after the queue changed, is caught and ignored.
                        try {
                            LiveData<List<ModelMusic>> queue = this.service.queue;
                            Intrinsics.checkNotNull(queue);
                            Object queueValue = queue.getValue();
                            Intrinsics.checkNotNull(queueValue);
                            ModelMusic music = (ModelMusic) ((List) queueValue).get(previousIndex);
                            MusicService musicService = this.service;
                            Intrinsics.checkNotNullParameter(musicService, "context");
                            Intrinsics.checkNotNullParameter(music, "item");
                            // Playback starts in a new scope on Dispatchers.IO, separate from this
                            // coroutine, which returns without waiting for it.
                            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> PlayMusicCoroutineKt.playMusic(musicService, music, null, null, continuation));
                        } catch (Exception unused) {
                        }
                    }
                }
            }
        }
        // Returns Unit whether or not playback was started; the launched job's outcome is not
        // reported here.
        return Unit.INSTANCE;
    }
}
