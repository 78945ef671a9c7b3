/*
 * Starts playback of a randomly chosen song from the music service's queue. invokeSuspend reads
 * the queue list and draws an index in 0 until its size. If the service also has a current song,
 * it launches playMusic for the queue entry at that index in a new IO-dispatcher coroutine. The
 * current song only decides whether playback happens; it is not excluded, so the draw can land on
 * the song already playing. create and invoke build a fresh instance around the same service for
 * each run.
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

@DebugMetadata(c = "com.jaldezo.sdplayer.services.MusicService$selectShuffled$1", f = "MusicService.kt", l = {}, m = "invokeSuspend")
public final class PlayShuffledMusicCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

        // Assigned by create from the starting scope; not read afterwards.
        public CoroutineScope scope;
public final MusicService service;



    public PlayShuffledMusicCoroutine(MusicService musicService, Continuation completion) {
        super(2, completion);
        this.service = musicService;
        }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        PlayShuffledMusicCoroutine coroutine = new PlayShuffledMusicCoroutine(this.service, completion);
        coroutine.scope = (CoroutineScope) value;
        return (Continuation<Unit>) (Continuation) coroutine;
    }

    @Override
    public final Object invoke(CoroutineScope value, Continuation<? super Unit> completion) {
        return ((PlayShuffledMusicCoroutine) (Object) create(value, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        LiveData<List<ModelMusic>> queueData = this.service.queue;
        if (queueData != null) {
            // A queue holder with no value yet ends the run with nothing played.
            List<ModelMusic> list = queueData.getValue();
            if (list != null) {
                int size = list.size();
                // random index within the queue
                int random = kotlin.ranges.RangesKt.random(kotlin.ranges.RangesKt.until(0, size), kotlin.random.Random.Default);
                if (this.service.currentSong != null) {
                    LiveData<ModelMusic> currentData = this.service.currentSong;
                    // Playback needs a current song value even though the pick ignores it, so a
                    // queue with nothing playing yet is left alone.
                    if ((currentData != null ? currentData.getValue() : null) != null && this.service.queue != null) {
                        LiveData<List<ModelMusic>> sameQueue = this.service.queue;
                        if ((sameQueue != null ? sameQueue.getValue() : null) != null) {
                            // The list is read again here; if it shrank after size was taken, get
                            // throws and the catch ends the run quietly.
                            try {
                                LiveData<List<ModelMusic>> queue = this.service.queue;
                                Intrinsics.checkNotNull(queue);
                                Object queueValue = queue.getValue();
                                Intrinsics.checkNotNull(queueValue);
                                ModelMusic music = (ModelMusic) ((List) queueValue).get(random);
                                MusicService musicService = this.service;
                                Intrinsics.checkNotNullParameter(musicService, "context");
                                Intrinsics.checkNotNullParameter(music, "item");
                                // Launched in its own scope on Dispatchers.IO; this coroutine does not wait
                                // for playback to start.
                                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> PlayMusicCoroutineKt.playMusic(musicService, music, null, null, continuation));
                            } catch (Exception unused) {
                            }
                        }
                    }
                }
            }
        }
        // Returns Unit at once; the launched playback runs on its own.
        return Unit.INSTANCE;
    }
}
