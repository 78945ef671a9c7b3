/*
 * Moves video playback one step back in the service's queue. invokeSuspend reads the service's
 * currentVideo and queue LiveData and finds the current video's index by id. If that video is not
 * the first entry, it starts playVideo for the entry before it in a new coroutine on the IO
 * dispatcher. When there is no current video or queue, the video is not found, or it is already
 * first, it returns without doing anything. create copies the service into a fresh instance bound
 * to the given completion, and invoke runs that instance once with Unit as its resumed value.
 */
package app.playback;

import androidx.lifecycle.LiveData;

import app.dao.PlayVideoCoroutineKt;
import kotlin.ResultKt;

import com.jaldezo.sdplayer.models.ModelVideo;
import com.jaldezo.sdplayer.services.VideoService;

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

@DebugMetadata(c = "com.jaldezo.sdplayer.services.VideoService$gotoPrevious$1", f = "VideoService.kt", l = {}, m = "invokeSuspend")
public final class GotoPreviousVideoCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

        // Set by create to the scope the coroutine was started in; invokeSuspend does not read it.
        public CoroutineScope scope;
public final VideoService service;



    // Arity 2 matches Function2: the scope and the continuation.
    public GotoPreviousVideoCoroutine(VideoService videoService, Continuation completion) {
        super(2, completion);
        this.service = videoService;
        }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        GotoPreviousVideoCoroutine coroutine = new GotoPreviousVideoCoroutine(this.service, completion);
        coroutine.scope = (CoroutineScope) value;
        return (Continuation<Unit>) (Continuation) coroutine;
    }

    @Override
    public final Object invoke(CoroutineScope value, Continuation<? super Unit> completion) {
        return ((GotoPreviousVideoCoroutine) (Object) create(value, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        List<ModelVideo> list;
        // Rethrows if the coroutine was resumed with a failure, before any queue work begins.
        ResultKt.throwOnFailure(result);
        if (this.service.currentVideo != null) {
            LiveData<ModelVideo> currentData = this.service.currentVideo;
            // Both the LiveData holders and their current values must be non-null to go on; a
            // holder without a value means nothing is loaded yet.
            if ((currentData != null ? currentData.getValue() : null) != null && this.service.queue != null) {
                LiveData<List<ModelVideo>> queueData = this.service.queue;
                if ((queueData != null ? queueData.getValue() : null) != null) {
                    int currentIndex = -1;
                    LiveData<List<ModelVideo>> sameQueue = this.service.queue;
                    if (sameQueue != null) {
                        list = sameQueue.getValue();
                    } else {
                        list = null;
                    }
                    Intrinsics.checkNotNull(list);
                    Intrinsics.checkNotNullExpressionValue(list, "queue?.value!!");
                    int size = list.size();
                    // position of the current video in the queue
                    for (int index = 0; index < size; index++) {
                        // The loop does not stop at the first match, so with duplicate ids the
                        // last matching index wins; both LiveData values are read again on every
                        // pass.
                        LiveData<ModelVideo> videoData = this.service.currentVideo;
                        Intrinsics.checkNotNull(videoData);
                        Object current = videoData.getValue();
                        Intrinsics.checkNotNull(current);
                        int id = ((ModelVideo) current).getId();
                        LiveData<List<ModelVideo>> queue = this.service.queue;
                        Intrinsics.checkNotNull(queue);
                        Object queueValue = queue.getValue();
                        Intrinsics.checkNotNull(queueValue);
                        if (id == ((ModelVideo) ((List) queueValue).get(index)).getId()) {
                            currentIndex = index;
                        }
                    }
                    // Example: queue ids [4, 8, 2] with current id 8 give currentIndex 1, so index
                    // 0 (id 4) plays; current id 4 gives 0, and 0 - 1 is -1, so nothing plays.
                    if (!(currentIndex == -1 || currentIndex - 1 <= -1)) {
                        int previousIndex = currentIndex - 1;
                        // Any exception from the lookup or the launch, such as an index past the
                        // end after the queue changed, is caught and ignored.
                        try {
                            LiveData<List<ModelVideo>> queue = this.service.queue;
                            Intrinsics.checkNotNull(queue);
                            Object queueValue = queue.getValue();
                            Intrinsics.checkNotNull(queueValue);
                            ModelVideo video = (ModelVideo) ((List) queueValue).get(previousIndex);
                            VideoService videoService = this.service;
                            Intrinsics.checkNotNullParameter(videoService, "context");
                            Intrinsics.checkNotNullParameter(video, "item");
                            // Playback starts in a new scope on Dispatchers.IO, separate from this
                            // coroutine, which returns without waiting for it.
                            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> PlayVideoCoroutineKt.playVideo(videoService, video, null, continuation));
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
