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

/**
 * Coroutine that starts playback of the song before the current one in the service queue; it does
 * nothing at the start of the queue or when the current song is not found.
 */
@DebugMetadata(c = "com.jaldezo.sdplayer.services.MusicService$gotoPrevious$1", f = "MusicService.kt", l = {}, m = "invokeSuspend")
public final class GotoPreviousMusicCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

        public CoroutineScope scope;
public final MusicService this$0;



    public GotoPreviousMusicCoroutine(MusicService musicService, Continuation completion) {
        super(2, completion);
        this.this$0 = musicService;
        }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        GotoPreviousMusicCoroutine coroutine = new GotoPreviousMusicCoroutine(this.this$0, completion);
        coroutine.scope = (CoroutineScope) obj;
        return (Continuation<Unit>) (Continuation) coroutine;
    }

    @Override
    public final Object invoke(CoroutineScope obj, Continuation<? super Unit> obj2) {
        return ((GotoPreviousMusicCoroutine) (Object) create(obj, obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        List<ModelMusic> list;
        // Rethrows a failure passed into the resume before any work is done.
        ResultKt.throwOnFailure(obj);
        // Each of these guards ends the coroutine quietly: no current song LiveData, no current
        // value, no queue, or no queue value.
        if (this.this$0.currentSong != null) {
            LiveData<ModelMusic> mutableLiveData = this.this$0.currentSong;
            if ((mutableLiveData != null ? mutableLiveData.getValue() : null) != null && this.this$0.queue != null) {
                LiveData<List<ModelMusic>> mutableLiveData2 = this.this$0.queue;
                if ((mutableLiveData2 != null ? mutableLiveData2.getValue() : null) != null) {
                    int i = -1;
                    LiveData<List<ModelMusic>> mutableLiveData3 = this.this$0.queue;
                    if (mutableLiveData3 != null) {
                        list = mutableLiveData3.getValue();
                    } else {
                        list = null;
                    }
                    Intrinsics.checkNotNull(list);
                    Intrinsics.checkNotNullExpressionValue(list, "queue?.value!!");
                    int size = list.size();
                    // position of the current song in the queue
                    for (int i2 = 0; i2 < size; i2++) {
                        // The LiveData values are re-read on every pass, so a change during the
                        // loop can shift the result or throw.
                        LiveData<ModelMusic> mutableLiveData4 = this.this$0.currentSong;
                        Intrinsics.checkNotNull(mutableLiveData4);
                        Object current = mutableLiveData4.getValue();
                        Intrinsics.checkNotNull(current);
                        int id = ((ModelMusic) current).getId();
                        LiveData<List<ModelMusic>> queue = this.this$0.queue;
                        Intrinsics.checkNotNull(queue);
                        Object queueValue = queue.getValue();
                        Intrinsics.checkNotNull(queueValue);
                        if (id == ((ModelMusic) ((List) queueValue).get(i2)).getId()) {
                            i = i2;
                        }
                    }
                    // Skips when the song was not found (-1) or is first (index 0), since there is
                    // no previous entry. For example, index 3 plays index 2.
                    if (!(i == -1 || i - 1 <= -1)) {
                        int i3 = i - 1;
                        // Any failure, such as the queue shrinking since the search, is swallowed
                        // and nothing plays.
                        try {
                            LiveData<List<ModelMusic>> queue = this.this$0.queue;
                            Intrinsics.checkNotNull(queue);
                            Object queueValue = queue.getValue();
                            Intrinsics.checkNotNull(queueValue);
                            ModelMusic music = (ModelMusic) ((List) queueValue).get(i3);
                            MusicService musicService = this.this$0;
                            Intrinsics.checkNotNullParameter(musicService, "context");
                            Intrinsics.checkNotNullParameter(music, "item");
                            // Playback starts in a new scope on h0.b, separate from this
                            // coroutine, which returns without waiting for it.
                            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> PlayMusicCoroutineKt.playMusic(musicService, music, null, null, continuation));
                        } catch (Exception unused) {
                        }
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }
}
