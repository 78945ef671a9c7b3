/*
 * Runs audio playback as a bound, lifecycle-aware service: an ExoPlayer plays whichever song the
 * database's current-song LiveData points at, and a new source is loaded and a play-count update
 * launched only when that song's path differs from previousPath. Player callbacks copy state, the
 * play flag, the timeline and the position into MutableLiveData fields that bound clients read
 * through LocalBinder. The same callbacks rebuild the media notification, holding the service in
 * the foreground while playing and keeping the notification but leaving the foreground when
 * paused. Notification buttons and other senders drive playback with broadcasts whose actions "6"
 * to "11" are handled by MusicReceiver. When a track ends, the saved repeat mode picks between
 * playNext, a replay and a shuffled pick; onCreate builds all these parts in order and onDestroy
 * tears them down.
 */
package com.jaldezo.sdplayer.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Build;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;

import androidx.lifecycle.LiveData;

import app.media.delete.AppPrefs;
import app.dao.PlayMusicCoroutineKt;
import kotlin.ResultKt;
import app.playback.GotoPreviousMusicCoroutine;
import app.playback.IncrementPlayCountCoroutine;
import app.playback.PlayShuffledMusicCoroutine;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManagerProvider;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;

import com.jaldezo.sdplayer.R;
import com.jaldezo.sdplayer.core.MainActivity;
import com.jaldezo.sdplayer.core.database.NixonDatabase;
import com.jaldezo.sdplayer.models.ModelMusic;

import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.LifecycleService;
import androidx.lifecycle.MutableLiveData;
import androidx.core.app.NotificationCompat;

/**
 * Extends LifecycleService so the service itself is the LifecycleOwner for the queue and
 * current-song observers, which are removed when it is destroyed.
 */
public final class MusicService extends LifecycleService {
    /**
     * One binder instance, returned by every onBind call, so all bound clients reach the same
     * service.
     */
    public final MusicService.LocalBinder binder = new MusicService.LocalBinder();
    /**
     * Holds the last Player.STATE_* value from onPlayerStateChanged; it has no value until the
     * first callback.
     */
    public final MutableLiveData<Integer> playbackState = new MutableLiveData<Integer>();
    /**
     * Position in milliseconds from getCurrentPosition, refreshed by progressUpdater and on every
     * position discontinuity; it is set to null if the player field is null at that moment.
     */
    public final MutableLiveData<Long> position = new MutableLiveData<Long>();
    /**
     * Mirrors playWhenReady, the requested play flag, not whether sound is actually coming out;
     * progressUpdater keeps running only while this is true.
     */
    public final MutableLiveData<Boolean> isPlaying = new MutableLiveData<Boolean>();
    /**
     * Created in onCreate on the main looper; it is null before that, hence the null checks
     * wherever it is used.
     */
    public Handler handler;
    /**
     * The latest Timeline passed to onTimelineChanged.
     */
    public final MutableLiveData<Timeline> timeline = new MutableLiveData<Timeline>();
    /**
     * Assigned from the DAO in onCreate; playNext reads its cached value rather than querying
     * again.
     */
    public LiveData<List<ModelMusic>> queue;
    /**
     * Assigned from the DAO in onCreate; its observer loads songs into the player and the
     * notification code reads its cached value.
     */
    public LiveData<ModelMusic> currentSong;
    /**
     * Built in onCreate and released in onDestroy or by broadcast action "11"; every use goes
     * through a null check.
     */
    public ExoPlayer player;
    /**
     * Kept so onDestroy can unregister exactly the instance registered in onCreate.
     */
    public MusicService.MusicReceiver receiver;
    /**
     * Created near the end of onCreate; its token is attached to each notification's MediaStyle,
     * and a null token is passed if it is still unset.
     */
    public MediaSessionCompat mediaSession;
    /**
     * Posts and updates the playback notification under id 1.
     */
    public NotificationManagerCompat notificationManager;
    /**
     * Path of the last song handled by the current-song observer, null until the first one; it
     * gates both reloading the player and counting a play.
     */
    public String previousPath;
    // Publishes the playback position every second while playing.
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // When play is not requested the runnable simply does not repost, so the one-second
            // chain ends by itself.
            if (Intrinsics.areEqual(MusicService.this.isPlaying.getValue(), Boolean.TRUE)) {
                Player currentPlayer = MusicService.this.player;
                // An empty timeline means nothing is loaded; the chain stops here too and restarts
                // only when playWhenReady becomes true again.
                if (!Intrinsics.areEqual(currentPlayer != null ? currentPlayer.getCurrentTimeline() : null, Timeline.EMPTY)) {
                    MutableLiveData<Long> positionData = MusicService.this.position;
                    Player samePlayer = MusicService.this.player;
                    Long currentPosition = samePlayer != null ? Long.valueOf(samePlayer.getCurrentPosition()) : null;
                    // LiveData.setValue may only be called on the main thread, which is why
                    // handler is bound to the main looper.
                    positionData.setValue(currentPosition);
                    Handler currentHandler = MusicService.this.handler;
                    if (currentHandler != null) {
                        // Reposting itself gives roughly one position update per second for as
                        // long as both checks above pass.
                        currentHandler.postDelayed(this, 1000L);
                    }
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Throws NullPointerException if intent is null.
        Intrinsics.checkNotNullParameter(intent, "intent");
        // LifecycleService.onBind dispatches a lifecycle event, so the call is needed even though
        // its return value is discarded.
        super.onBind(intent);
        // Clients cast this to LocalBinder and call getService.
        return binder;
    }

    @Override
    public void onCreate() {
        // Must come first: LifecycleService dispatches ON_CREATE here, and the observers
        // registered below use this service as their lifecycle owner.
        super.onCreate();
        Looper mainLooper = this.getMainLooper();
        // The main looper is used because progressUpdater publishes through LiveData.setValue,
        // which is allowed only on the main thread.
        this.handler = new Handler(mainLooper);
        Log.d("MY_DEBUG_TAG", "oncreat of music service");

        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);

        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // The player is built on this thread, so its listener callbacks arrive on the same thread
        // and can call setValue directly.
        SimpleExoPlayer.Builder exoPlayerBuilder = new SimpleExoPlayer.Builder(this, renderersFactory, extractorsFactory);
        this.player = exoPlayerBuilder.build();
        NixonDatabase.Companion companion = NixonDatabase.Companion;
        Context context = this;
        // Both LiveData objects come from the DAO of the shared database instance returned by
        // getDatabase.
        this.queue = companion.getDatabase(context).getDao().getQueue();
        this.currentSong = companion.getDatabase(context).getDao().getCurrentSong();
        LiveData<List<ModelMusic>> queueData = this.queue;
        if (queueData != null) {
            // The queue is observed only so its LiveData stays active and getValue() returns a current
            // list in playNext.
            queueData.observe(this, QueueObserver.INSTANCE);
        }

        LiveData<ModelMusic> currentData = this.currentSong;
        if (currentData != null) {
            // Runs on the main thread for every emitted value, including repeats of the same song;
            // previousPath is what filters those out.
            currentData.observe(this, new Observer() {
                @Override
                public void onChanged(Object it) {
                    ModelMusic music = (ModelMusic)it;
                    String changedMessage = new StringBuilder("current song changed ").append(music != null ? music.getPath() : null).toString();
                    if (changedMessage != null) {
                        Log.d("MY_DEBUG_TAG", changedMessage);
                    }

                    // A null song, meaning no current song, is ignored and previousPath is left
                    // unchanged.
                    if (music != null){
                        String newPath = music.getPath();
                        if (newPath != null) {
                            // Load the new song into the player only when the path changed.
                            if (!Intrinsics.areEqual(MusicService.this.previousPath, newPath)) {
                                Context serviceContext = MusicService.this;
                                ExoPlayer exoPlayer = MusicService.this.player;
                                if (exoPlayer != null) {
                                    // Each change builds a new media source from the path. With no
                                    // DRM configuration the default manager DRM_UNSUPPORTED is used, and the
                                    // loading check interval is the default 1 MiB.
                                    DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(serviceContext);
                                    DefaultExtractorsFactory mediaExtractorsFactory = new DefaultExtractorsFactory();
                                    DefaultDrmSessionManagerProvider drmSessionManagerProvider = new DefaultDrmSessionManagerProvider();
                                    DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();
                                    MediaItem.Builder builder = new MediaItem.Builder();
                                    // A plain path such as "/sdcard/a.mp3" parses to a Uri with no
                                    // scheme, which DefaultDataSource reads as a local file.
                                    builder.setUri(Uri.parse(newPath));
                                    MediaItem mediaItem = builder.build();
                                    // localConfiguration is filled in because a Uri was set on the
                                    // builder; requireNonNull makes that precondition explicit.
                                    Objects.requireNonNull(mediaItem.localConfiguration);
                                    MediaItem.LocalConfiguration playbackProperties = mediaItem.localConfiguration;
                                    MediaItem.DrmConfiguration drmConfiguration = playbackProperties.drmConfiguration;
                                    DrmSessionManager drmSessionManager;
                                    // Pick the DRM session manager for the media item.
                                    if (drmConfiguration != null && Util.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                        drmSessionManager = drmSessionManagerProvider.get(mediaItem);
                                        Objects.requireNonNull(drmSessionManager);
                                    } else {
                                        drmSessionManager = DrmSessionManager.DRM_UNSUPPORTED;
                                    }
                                    // The provider lambda ignores the MediaItem it receives and
                                    // returns the one manager chosen above, which is why
                                    // drmSessionManager has to be effectively final.
                                    ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, mediaExtractorsFactory).setDrmSessionManagerProvider(unused -> drmSessionManager).setLoadErrorHandlingPolicy(loadErrorHandlingPolicy).setContinueLoadingCheckIntervalBytes(ProgressiveMediaSource.DEFAULT_LOADING_CHECK_INTERVAL_BYTES).createMediaSource(mediaItem);

                                    // Throws NullPointerException carrying that label if the
                                    // factory returned null.
                                    Intrinsics.checkNotNullExpressionValue(mediaSource, "mediaSourceFactory.creat\u2026fromUri(Uri.parse(path)))");
                                    // Replaces whatever the player held with this single source,
                                    // so moving to the next or previous song is done through the
                                    // queue and not through the player's own playlist.
                                    exoPlayer.setMediaSource(mediaSource);
                                }

                                Player currentPlayer = MusicService.this.player;
                                if (currentPlayer != null) {
                                    // prepare must follow setMediaSource for loading to begin;
                                    // whether sound follows depends on playWhenReady, which this
                                    // observer never changes.
                                    currentPlayer.prepare();
                                }
                            }

                            String previous = MusicService.this.previousPath;
                            // Gives the same result as the change test above, so a play is counted
                            // once per change of path: for the emissions "a", "a", "b", the song
                            // is loaded and counted for the first "a" and for "b", while the
                            // second "a" only logs.
                            if (previous == null || !Intrinsics.areEqual(previous, newPath)) {
                                try {
                                    // The coroutine gets the path and a PlayCountUpdater wrapping
                                    // this service; the catch covers only exceptions thrown while
                                    // launching, not failures inside the coroutine itself.
                                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new IncrementPlayCountCoroutine(newPath, null, new PlayCountUpdater(MusicService.this)));
                                } catch (Throwable error) {
                                    String errorMessage = new StringBuilder("ERRRRRRRRRRRRR ").append(error.getMessage()).toString();
                                    if (errorMessage != null) {
                                        Log.d("MY_DEBUG_TAG", errorMessage);
                                    }
                                }
                            } else {
                                String pathMessage = new StringBuilder("isPreviousPathnull ? ").append(MusicService.this.previousPath == null)
                                        .append("  does previous != current? ")
                                        .append(!Intrinsics.areEqual(MusicService.this.previousPath, newPath)).toString();
                                if (pathMessage != null) {
                                    Log.d("MY_DEBUG_TAG", pathMessage);
                                }
                            }

                            // Updated after both checks so that both compare against the song
                            // handled before this one.
                            MusicService.this.previousPath = newPath;
                        }
                    }
                }
            });
        }

        // Six actions, each matched in MusicReceiver.onReceive: "6" play, "7" pause, "8" toggle,
        // "9" previous, "10" next and "11" stop.
        IntentFilter filter = new IntentFilter();
        filter.addAction("6");
        filter.addAction("7");
        filter.addAction("8");
        filter.addAction("9");
        filter.addAction("10");
        filter.addAction("11");
        MusicService.MusicReceiver newReceiver = new MusicService.MusicReceiver();
        // The receiver is stored so onDestroy can unregister the same instance. It is not
        // exported: before Android 13 senders must hold a signature permission of this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(this.receiver = newReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(this.receiver = newReceiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
        Player listenedPlayer = this.player;
        if (listenedPlayer != null) {
            // The listener publishes player events to the LiveData fields, rebuilds the
            // notification and applies the repeat mode when a track ends.
            listenedPlayer.addListener(new Player.Listener() {
                @Override
                public void onTimelineChanged(Timeline timeline, int reason) {
                    Player.Listener.super.onTimelineChanged(timeline, reason);
                    // Lets clients read the timeline, and through it the duration, of the loaded
                    // song.
                    MusicService.this.timeline.setValue(timeline);
                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int state) {
                    // Both values are published before the notification work, so observers see the
                    // new state even when no current song is cached.
                    MusicService.this.playbackState.setValue(state);
                    MusicService.this.isPlaying.setValue(playWhenReady);
                    MusicService service = MusicService.this;
                    if (playWhenReady) {
                        // An implicit broadcast with action "12" announces that play was
                        // requested; this service's own filter does not include that action.
                        service.sendBroadcast(new Intent("12"));
                        Handler currentHandler = service.handler;
                        if (currentHandler != null) {
                            // Starts the one-second position chain; pausing clears it again
                            // through removeCallbacksAndMessages.
                            currentHandler.postDelayed(service.progressUpdater, 1000L);
                        }
                        LiveData<ModelMusic> songData = service.currentSong;
                        if (songData != null) {
                            ModelMusic music = songData.getValue();
                            if (music != null) {
                                String name = music.getName();
                                // For a song played 3 times this reads "played 3 times".
                                String playedText = new StringBuilder("played ").append(music.getTimesPlayed()).append(" times")
                                        .toString();
                                Bitmap bitmap = BitmapFactory.decodeResource(service.getResources(),
                                        R.drawable.pinkplayer);
                                // Posts to the "Now playing" channel that onCreate creates on API
                                // 26 and later.
                                NotificationCompat.Builder builder = new NotificationCompat.Builder(service, "Now playing");
                                builder.setSmallIcon(R.drawable.pinkplayer);
                                builder.setContentTitle(name);
                                builder.setContentText(playedText);
                                builder.setLargeIcon(bitmap);
                                Intent previousIntent = new Intent();
                                previousIntent.setAction("9");
                                builder.addAction(R.drawable.ic_previous, "Previous",
                                        PendingIntent.getBroadcast(service, 1, previousIntent, PendingIntent.FLAG_IMMUTABLE));
                                Intent pauseIntent = new Intent();
                                pauseIntent.setAction("7");
                                builder.addAction(R.drawable.ic_pause, "Pause", PendingIntent.getBroadcast(service, 1, pauseIntent, PendingIntent.FLAG_IMMUTABLE));
                                Intent nextIntent = new Intent();
                                nextIntent.setAction("10");
                                builder.addAction(R.drawable.ic_next, "Next", PendingIntent.getBroadcast(service, 1, nextIntent, PendingIntent.FLAG_IMMUTABLE));
                                androidx.media.app.NotificationCompat.MediaStyle style = new androidx.media.app.NotificationCompat.MediaStyle();
                                // Indices 0, 1 and 2 are Previous, Pause and Next, in the order
                                // they were added.
                                style.setShowActionsInCompactView(0, 1, 2);
                                MediaSessionCompat session = service.mediaSession;
                                style.setMediaSession(session != null ? session.getSessionToken() : null);
                                builder.setStyle(style);
                                builder.setSubText(music.getFolderName());
                                // Priority is consulted only before API 26; from API 26 on, the
                                // channel's importance applies instead.
                                builder.setPriority(NotificationCompat.PRIORITY_MIN);
                                Intent openIntent = new Intent(service, MainActivity.class);
                                // FLAG_ACTIVITY_NEW_TASK is needed to start an
                                // activity from a service context.
                                openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // Tapping the notification opens MainActivity; request code 2
                                // keeps this PendingIntent apart from the action buttons.
                                builder.setContentIntent(PendingIntent.getActivity(service, 2, openIntent, PendingIntent.FLAG_IMMUTABLE));
                                builder.setSound(null);
                                Notification notification = builder.build();
                                NotificationManagerCompat manager = service.notificationManager;
                                if (manager != null) {
                                    // Id 1 is also used by startForeground, so each call updates
                                    // the one notification instead of adding another.
                                    manager.notify(1, notification);
                                }
                                // Holds the service in the foreground while play is requested.
                                service.startForeground(1, notification);
                            }
                        }
                    } else {
                        Handler currentHandler = service.handler;
                        if (currentHandler != null) {
                            // A null token removes every pending callback and message, which stops
                            // progressUpdater.
                            currentHandler.removeCallbacksAndMessages(null);
                        }
                        LiveData<ModelMusic> songData = service.currentSong;
                        if (songData != null) {
                            ModelMusic music = songData.getValue();
                            if (music != null) {
                                String name = music.getName();
                                String playedText = new StringBuilder("played ").append(music.getTimesPlayed()).append(" times")
                                        .toString();
                                Bitmap bitmap = BitmapFactory.decodeResource(service.getResources(),
                                        R.drawable.pinkplayer);
                                NotificationCompat.Builder builder = new NotificationCompat.Builder(service, "Now playing");
                                builder.setSmallIcon(R.drawable.pinkplayer);
                                builder.setContentTitle(name);
                                builder.setContentText(playedText);
                                builder.setLargeIcon(bitmap);
                                Intent previousIntent = new Intent();
                                previousIntent.setAction("9");
                                builder.addAction(R.drawable.ic_previous, "Previous",
                                        PendingIntent.getBroadcast(service, 1, previousIntent, PendingIntent.FLAG_IMMUTABLE));
                                Intent playIntent = new Intent();
                                playIntent.setAction("6");
                                // While paused, Play with action "6" takes the middle slot that
                                // Pause holds while playing.
                                builder.addAction(R.drawable.ic_play, "Play", PendingIntent.getBroadcast(service, 1, playIntent, PendingIntent.FLAG_IMMUTABLE));
                                Intent nextIntent = new Intent();
                                nextIntent.setAction("10");
                                builder.addAction(R.drawable.ic_next, "Next", PendingIntent.getBroadcast(service, 1, nextIntent, PendingIntent.FLAG_IMMUTABLE));
                                androidx.media.app.NotificationCompat.MediaStyle style = new androidx.media.app.NotificationCompat.MediaStyle();
                                style.setShowActionsInCompactView(0, 1, 2);
                                MediaSessionCompat session = service.mediaSession;
                                style.setMediaSession(session != null ? session.getSessionToken() : null);
                                builder.setStyle(style);
                                builder.setSubText(music.getFolderName());
                                builder.setPriority(NotificationCompat.PRIORITY_MIN);
                                Intent openIntent = new Intent(service, MainActivity.class);
                                openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                builder.setContentIntent(PendingIntent.getActivity(service, 2, openIntent, PendingIntent.FLAG_IMMUTABLE));
                                builder.setSound(null);
                                Notification notification = builder.build();
                                NotificationManagerCompat manager = service.notificationManager;
                                if (manager != null) {
                                    manager.notify(1, notification);
                                }
                                // Leaves the foreground but passes false, so the notification with
                                // its Play button stays visible.
                                service.stopForeground(false);
                            }
                        }
                    }
                    // Playback ended: continue according to the saved repeat mode.
                    int repeatMode = 4;
                    // Only the ENDED state triggers this step: saved mode 1 calls playNext, 2
                    // seeks to 0 and plays the same song again, 3 launches the shuffle coroutine,
                    // and any other value, including 4 when no preferences are available, leaves
                    // the player stopped.
                    if (state == Player.STATE_ENDED) {
                        Context context = MusicService.this;
                        if (AppPrefs.prefs == null) {
                            // The preferences object is cached in the static AppPrefs.prefs, so
                            // later reads reuse it.
                            AppPrefs.prefs = context.getSharedPreferences("Files_Records", Context.MODE_PRIVATE);
                        }
                        SharedPreferences prefs = AppPrefs.prefs;
                        if (prefs != null) {
                            // When the key is missing the default is 1, so the player moves on to
                            // the next song.
                            repeatMode = prefs.getInt("repeatmode", 1);
                        }
                        if (repeatMode != 1) {
                            if (repeatMode != 2) {
                                if (repeatMode == 3) {
                                    // The shuffle coroutine gets this service and runs on a new IO
                                    // scope.
                                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PlayShuffledMusicCoroutine(MusicService.this, null));
                                }
                            } else {
                                Player currentPlayer = MusicService.this.player;
                                if (currentPlayer != null) {
                                    // Seeking back to 0 and setting playWhenReady restarts the
                                    // ended track without reloading it.
                                    currentPlayer.seekTo(0L);
                                }
                                Player samePlayer = MusicService.this.player;
                                if (samePlayer != null) {
                                    samePlayer.setPlayWhenReady(true);
                                }
                            }
                        } else {
                            // Returns at once; playNext finds and plays the following song on a
                            // background coroutine.
                            MusicService.this.playNext();
                        }
                    }
                }

                @Override
                public void onPositionDiscontinuity(int reason) {
                    Player currentPlayer = MusicService.this.player;
                    // C.TIME_UNSET, Long.MIN_VALUE + 1, is the player's marker for an
                    // unknown time, so 0 is published in its place.
                    if (currentPlayer != null && currentPlayer.getCurrentPosition() == C.TIME_UNSET) {
                        // Jumps such as seeks are published right away instead of waiting up to a
                        // second for progressUpdater.
                        MusicService.this.position.setValue(0L);
                    } else {
                        Player samePlayer = MusicService.this.player;
                        MusicService.this.position.setValue(samePlayer != null ? Long.valueOf(samePlayer.getCurrentPosition()) : null);
                    }
                }

                // This and the overrides below only delegate to the Player.Listener default
                // implementations and add no behaviour of their own.
                @Override
                public void onPlaybackStateChanged(int value) {
                    Player.Listener.super.onPlaybackStateChanged(value);
                }

                @Override
                public void onPlayWhenReadyChanged(boolean flag, int value) {
                    Player.Listener.super.onPlayWhenReadyChanged(flag, value);
                }

                @Override
                public void onTracksChanged(Tracks tracks) {
                    Player.Listener.super.onTracksChanged(tracks);
                }

                @Override
                public void onShuffleModeEnabledChanged(boolean flag) {
                    Player.Listener.super.onShuffleModeEnabledChanged(flag);
                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters parameters) {
                    Player.Listener.super.onPlaybackParametersChanged(parameters);
                }

                @Override
                public void onEvents(Player eventPlayer, Player.Events events) {
                    Player.Listener.super.onEvents(eventPlayer, events);
                }

                @Override
                public void onIsPlayingChanged(boolean flag) {
                    Player.Listener.super.onIsPlayingChanged(flag);
                }

                @Override
                public void onRepeatModeChanged(int value) {
                    Player.Listener.super.onRepeatModeChanged(value);
                }

                @Override
                public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
                    Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
                }

                @Override
                public void onPlaybackSuppressionReasonChanged(int value) {
                    Player.Listener.super.onPlaybackSuppressionReasonChanged(value);
                }

                @Override
                public void onLoadingChanged(boolean flag) {
                    Player.Listener.super.onLoadingChanged(flag);
                }

                @Override
                public void onMediaMetadataChanged(MediaMetadata metadata) {
                    Player.Listener.super.onMediaMetadataChanged(metadata);
                }

                @Override
                public void onPlayerError(PlaybackException error) {
                    Player.Listener.super.onPlayerError(error);
                }

                @Override
                public void onIsLoadingChanged(boolean flag) {
                    Player.Listener.super.onIsLoadingChanged(flag);
                }

                @Override
                public void onMediaItemTransition(MediaItem mediaItem, int reason) {
                    Player.Listener.super.onMediaItemTransition(mediaItem, reason);
                }
            });
        }

        // The app name serves as the media session's tag.
        String appName = this.getString(R.string.app_name);
        this.mediaSession = new MediaSessionCompat(this, appName);
        this.notificationManager = NotificationManagerCompat.from(this);
        // Notification channels exist only from API 26 on; earlier versions rely on the builder's
        // priority.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The notifications below are posted to the "Now playing" channel, which must exist first.
            this.notificationManager.createNotificationChannel(new NotificationChannel("Now playing", "Now playing", NotificationManager.IMPORTANCE_LOW));
        }

        Object defaultActions = MediaSessionConnector.DEFAULT_PLAYBACK_ACTIONS;

        // The connector forwards media-session transport commands to the player and reflects the
        // player's state into the session.
        new MediaSessionConnector(mediaSession).setPlayer(this.player);
    }

    @Override
    public void onDestroy() {
        // LifecycleService dispatches ON_DESTROY here, which removes the queue and current-song
        // observers before anything else is torn down.
        super.onDestroy();
        Log.d("MY_DEBUG_TAG", "ondestroy music srevies");
        Handler currentHandler = this.handler;
        if (currentHandler != null) {
            // Clearing pending callbacks first means progressUpdater cannot run against the player
            // once it has been released below.
            currentHandler.removeCallbacksAndMessages(null);
        }

        ExoPlayer currentPlayer = this.player;
        if (currentPlayer != null) {
            // Playback is paused before the player is released; the media session is then
            // released and the receiver registered in onCreate unregistered.
            currentPlayer.setPlayWhenReady(false);
        }

        currentPlayer = this.player;
        if (currentPlayer != null) {
            // The field keeps pointing at the released instance; nothing reassigns it afterwards.
            currentPlayer.release();
        }

        MediaSessionCompat session = this.mediaSession;
        if (session != null) {
            session.release();
        }

        // Unregisters the receiver instance stored in onCreate.
        this.unregisterReceiver(this.receiver);
    }

    /**
     * Clients that bind get this object from onBind and call getService to reach the service in
     * the same process.
     */
    public final class LocalBinder extends Binder {
        // Lets a bound client reach this service.
        public final MusicService getService() {
            return MusicService.this;
        }
    }

    /**
     * Hands the service to IncrementPlayCountCoroutine, which reaches it through service.
     */
    public static final class PlayCountUpdater {
        /**
         * The service the play-count coroutine works through.
         */
        public final MusicService service;

        public PlayCountUpdater(MusicService service) {
            this.service = service;
        }
    }

    /**
     * Registered in onCreate with the six-action filter; it receives the notification buttons and
     * any other sender that matches the registration's restrictions.
     */
    public final class MusicReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or an intent with no action is ignored.
            String action = intent != null ? intent.getAction() : null;
            if (action != null) {
                // Dispatches on the String hash and then confirms with equals, since different
                // strings can share a hash; for example "10" hashes to 31*49+48 = 1567 and "6" to
                // 54.
                switch(action.hashCode()) {
                    case 54:
                        if (action.equals("6")) {
                            try {
                                Player currentPlayer = MusicService.this.player;
                                if (currentPlayer != null) {
                                    // Action "6" requests play, which also triggers the playing
                                    // branch of onPlayerStateChanged.
                                    currentPlayer.setPlayWhenReady(true);
                                }
                            } catch (Throwable error) {
                            }
                        }
                        break;
                    case 55:
                        if (action.equals("7")) {
                            try {
                                Player currentPlayer = MusicService.this.player;
                                if (currentPlayer != null) {
                                    currentPlayer.setPlayWhenReady(false);
                                }
                            } catch (Throwable error) {
                            }
                        }
                        break;
                    case 56:
                        if (action.equals("8")) {
                            try {
                                MusicService service = MusicService.this;

                                try {
                                    Player currentPlayer = service.player;
                                    if(currentPlayer != null) {
                                        // Action "8" inverts the current flag: a player that is
                                        // playing pauses and a paused one resumes.
                                        boolean playWhenReady = currentPlayer.getPlayWhenReady();
                                        Player samePlayer = service.player;
                                        if (samePlayer != null) {
                                            samePlayer.setPlayWhenReady(!playWhenReady);
                                        }
                                    }
                                } catch (Exception error) {
                                }
                            } catch (Throwable error) {
                            }
                        }
                        break;
                    case 57:
                        if (action.equals("9")) {
                            Log.d("MY_DEBUG_TAG", "action previous");
                            try {
                                MusicService service = MusicService.this;
                                // Action "9" hands this service to GotoPreviousMusicCoroutine on a
                                // new IO scope.
                                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new GotoPreviousMusicCoroutine(service, null));
                            } catch (Throwable error) {
                            }
                        }
                        break;
                    case 1567:
                        if (action.equals("10")) {
                            Log.d("MY_DEBUG_TAG", "action next");
                            try {
                                // Action "10" goes through the same playNext path used when a
                                // track ends in repeat mode 1.
                                MusicService.this.playNext();
                            } catch (Throwable error) {
                            }
                        }
                        break;
                    case 1568:
                        if (action.equals("11")) {
                            try {
                                // Action "11" pauses and releases the player, removes the
                                // notification and stops the service.
                                Player currentPlayer = MusicService.this.player;
                                if (currentPlayer != null) {
                                    currentPlayer.setPlayWhenReady(false);
                                }

                                currentPlayer = MusicService.this.player;
                                if (currentPlayer != null) {
                                    currentPlayer.release();
                                }

                                // true removes the notification as well; stopSelf then leads to
                                // onDestroy once no clients remain bound.
                                MusicService.this.stopForeground(true);
                                MusicService.this.stopSelf();
                            } catch (Throwable error) {
                            }
                        }
                }
            }

        }
    }

    /**
     * Runs on the IO dispatcher. It finds the current song by id in the queue and plays the item
     * after it; nothing happens if either LiveData is empty, the song is not in the queue, or it
     * is the last entry. For a queue with ids [4, 7, 9] and current 7, the index is 1 and id 9
     * plays.
     */
    public final void playNext() {
        // The annotation records names used in coroutine debugging and stack traces and has no
        // effect on the logic.
        @DebugMetadata(c = "com.jaldezo.sdplayer.services.MusicService$gotoNext$1", f = "MusicService.kt", l = {}, m = "invokeSuspend")
        final class NextSongCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

            public CoroutineScope scope;

            @Override
            public final Object invokeSuspend(Object result) {
                // Rethrows if the result carries a failure; on the first run launch passes Unit,
                // so execution continues.
                ResultKt.throwOnFailure(result);
                LiveData<ModelMusic> current = MusicService.this.currentSong;
                if (current != null) {
                    Collection songs = null;
                    // getValue returns the last value LiveData holds and may be called from this
                    // IO thread.
                    ModelMusic playing = current != null ? current.getValue() : null;
                    if (playing != null) {
                        LiveData<List<ModelMusic>> queueData = MusicService.this.queue;
                        // Both the current song and the queue list must be non-null before the
                        // search starts.
                        if (queueData != null && (queueData != null ? queueData.getValue() : null) != null) {
                            int index = 0;
                            LiveData<List<ModelMusic>> songsData = MusicService.this.queue;
                            if (songsData != null) {
                                songs = songsData.getValue();
                            }
                            Intrinsics.checkNotNull(songs);
                            Intrinsics.checkNotNullExpressionValue(songs, "queue?.value!!");
                            // The size is read once from the list captured above and bounds the
                            // search.
                            int size = songs.size();
                            // Find the current song in the queue, then play the one after it.
                            while (true) {
                                if (index < size) {
                                    // Compares against the song and the queue read once above, so
                                    // a change meanwhile cannot shift the index to another list.
                                    int currentId = playing.getId();
                                    // Songs are matched by id only: with current id 7 and queue
                                    // ids [4, 7, 9], the loop stops at index 1.
                                    if (currentId != ((List<ModelMusic>) songs).get(index).getId()) {
                                        index++;
                                        continue;
                                    }
                                } else {
                                    index = -1;
                                }
                                if (index != -1) {
                                    // Moves from the current song to the one after it; in the
                                    // example above index becomes 2, which holds id 9.
                                    index++;
                                    // The bound is checked against the same queue the index
                                    // was found in.
                                    if (index < songs.size()) {
                                        try {
                                            ModelMusic item = ((List<ModelMusic>) songs).get(index);
                                            MusicService service = MusicService.this;
                                            Intrinsics.checkNotNullParameter(service, "context");
                                            Intrinsics.checkNotNullParameter(item, "item");
                                            // A nested launch runs playMusic with the service as
                                            // context, the chosen item, two null arguments and the
                                            // new coroutine's continuation.
                                            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> PlayMusicCoroutineKt.playMusic(service, item, null, null, continuation));
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                                break;
                            }
                        }
                    }
                }

                return Unit.INSTANCE;
            }

            @Override
            public final Continuation<Unit> create(Object value, Continuation<?> completion) {
                Intrinsics.checkNotNullParameter(completion, "completion");
                // A fresh instance per create keeps each run's state separate from the template
                // passed to launch.
                NextSongCoroutine coroutine = new NextSongCoroutine(completion);
                coroutine.scope = (CoroutineScope) value;
                return (Continuation<Unit>) (Continuation) coroutine;
            }

            @Override
            public final Object invoke(CoroutineScope value, Continuation<? super Unit> completion) {
                // create followed by invokeSuspend(Unit) is how a started coroutine enters the
                // body above.
                return ((NextSongCoroutine) (Object) this.create(value, completion)).invokeSuspend(Unit.INSTANCE);
            }

            public NextSongCoroutine(Continuation completion) {
                // Arity 2 matches Function2, taking the scope and the continuation.
                super(2, completion);
            }
        }
        // The instance is built with a null completion; launch supplies the real continuation when
        // it calls create.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new NextSongCoroutine(null));
    }
}
