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

/**
 * Coroutine that starts playback of the video before the current one in the service queue; it does
 * nothing at the start of the queue or when the current video is not found.
 */
@DebugMetadata(c = "com.jaldezo.sdplayer.services.VideoService$gotoPrevious$1", f = "VideoService.kt", l = {}, m = "invokeSuspend")
public final class GotoPreviousVideoCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

        public CoroutineScope scope;
public final VideoService this$0;



    public GotoPreviousVideoCoroutine(VideoService videoService, Continuation completion) {
        super(2, completion);
        this.this$0 = videoService;
        }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        GotoPreviousVideoCoroutine coroutine = new GotoPreviousVideoCoroutine(this.this$0, completion);
        coroutine.scope = (CoroutineScope) obj;
        return (Continuation<Unit>) (Continuation) coroutine;
    }

    @Override
    public final Object invoke(CoroutineScope obj, Continuation<? super Unit> obj2) {
        return ((GotoPreviousVideoCoroutine) (Object) create(obj, obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        List<ModelVideo> list;
        // Rethrows a failure passed into the resume before any work is done.
        ResultKt.throwOnFailure(obj);
        // Each of these guards ends the coroutine quietly: no current video LiveData, no current
        // value, no queue, or no queue value.
        if (this.this$0.currentVideo != null) {
            LiveData<ModelVideo> mutableLiveData = this.this$0.currentVideo;
            if ((mutableLiveData != null ? mutableLiveData.getValue() : null) != null && this.this$0.queue != null) {
                LiveData<List<ModelVideo>> mutableLiveData2 = this.this$0.queue;
                if ((mutableLiveData2 != null ? mutableLiveData2.getValue() : null) != null) {
                    int i = -1;
                    LiveData<List<ModelVideo>> mutableLiveData3 = this.this$0.queue;
                    if (mutableLiveData3 != null) {
                        list = mutableLiveData3.getValue();
                    } else {
                        list = null;
                    }
                    Intrinsics.checkNotNull(list);
                    Intrinsics.checkNotNullExpressionValue(list, "queue?.value!!");
                    int size = list.size();
                    // position of the current video in the queue
                    for (int i2 = 0; i2 < size; i2++) {
                        // The LiveData values are re-read on every pass, so a change during the
                        // loop can shift the result or throw.
                        LiveData<ModelVideo> mutableLiveData4 = this.this$0.currentVideo;
                        Intrinsics.checkNotNull(mutableLiveData4);
                        Object current = mutableLiveData4.getValue();
                        Intrinsics.checkNotNull(current);
                        int id = ((ModelVideo) current).getId();
                        LiveData<List<ModelVideo>> queue = this.this$0.queue;
                        Intrinsics.checkNotNull(queue);
                        Object queueValue = queue.getValue();
                        Intrinsics.checkNotNull(queueValue);
                        if (id == ((ModelVideo) ((List) queueValue).get(i2)).getId()) {
                            i = i2;
                        }
                    }
                    // Skips when the video was not found (-1) or is first (index 0). For example,
                    // index 1 plays index 0.
                    if (!(i == -1 || i - 1 <= -1)) {
                        int i3 = i - 1;
                        // Any failure, such as the queue shrinking since the search, is swallowed
                        // and nothing plays.
                        try {
                            LiveData<List<ModelVideo>> queue = this.this$0.queue;
                            Intrinsics.checkNotNull(queue);
                            Object queueValue = queue.getValue();
                            Intrinsics.checkNotNull(queueValue);
                            ModelVideo video = (ModelVideo) ((List) queueValue).get(i3);
                            VideoService videoService = this.this$0;
                            Intrinsics.checkNotNullParameter(videoService, "context");
                            Intrinsics.checkNotNullParameter(video, "item");
                            // Playback starts in a new scope on h0.b, separate from this
                            // coroutine, which returns without waiting for it.
                            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> PlayVideoCoroutineKt.playVideo(videoService, video, null, continuation));
                        } catch (Exception unused) {
                        }
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }
}
