package com.jaldezo.sdplayer.services;

import android.app.Notification;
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
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;

import androidx.lifecycle.LiveData;

import app.media.delete.AppPrefs;
import app.dao.PlayMusicCoroutine;
import app.sd.player.data.dao.util.ResultUtils;
import app.playback.GotoPreviousMusicCoroutine;
import app.playback.IncrementPlayCountCoroutine;
import app.playback.PlayShuffledMusicCoroutine;
import b.g.b.a.d2.w;
import b.g.b.a.f2.f;
import b.g.b.a.i1;
import b.g.b.a.i2.r0;
import b.g.b.a.k1;
import b.g.b.a.k2.l_2;
import b.g.b.a.l1;
import b.g.b.a.l2.k_2;
import b.g.b.a.m2.t;
import b.g.b.a.n0;
import b.g.b.a.n2.e0;
import b.g.b.a.o0;
import b.g.b.a.p0;
import b.g.b.a.u1;
import b.g.b.a.w1;
import b.g.b.a.z0;

import com.jaldezo.sdplayer.R;
import com.jaldezo.sdplayer.core.MainActivity;
import com.jaldezo.sdplayer.core.database.NixonDatabase;
import com.jaldezo.sdplayer.models.ModelMusic;

import g.Unit;
import g.a.a.a.a1.m.w0;
import g.t.Continuation;
import g.t.j.a.DebugMetadata;
import g.t.j.a.SuspendLambda;
import g.v.b.Function2;
import g.v.c.Intrinsics;

import i.a.CoroutineScope;
import i.a.h0;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

import k.j.c.m_2;
import k.q.Observer;
import k.q.g_2;
import k.q.o;
import k.q.r;

/**
 * Foreground music playback service built on a lifecycle-aware base, so LiveData observers
 * registered with this service follow its lifecycle. It owns one player, reacts to queue and
 * current-song changes from the database, and handles notification actions "6" to "11" through a
 * broadcast receiver.
 */
public final class MusicService extends o {
    public final MusicService.LocalBinder binder = new MusicService.LocalBinder();
    public final r<Integer> playbackState = new r<Integer>();
    public final r<Long> position = new r<Long>();
    public final r<Boolean> isPlaying = new r<Boolean>();
    public Handler handler;
    public final r<w1> timeline = new r<w1>();
    public LiveData<List<ModelMusic>> queue;
    public LiveData<ModelMusic> currentSong;
    public p0 player;
    public MusicService.MusicReceiver receiver;
    public MediaSessionCompat mediaSession;
    public m_2 notificationManager;
    public String previousPath;
    // Publishes the playback position every second while playing.
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (Intrinsics.a(MusicService.this.isPlaying.d(), Boolean.TRUE)) {
                k1 currentPlayer = MusicService.this.player;
                if (!Intrinsics.a(currentPlayer != null ? currentPlayer.C() : null, w1.a_4)) {
                    r<Long> positionData = MusicService.this.position;
                    k1 samePlayer = MusicService.this.player;
                    Long currentPosition = samePlayer != null ? Long.valueOf(samePlayer.O()) : null;
                    positionData.h(currentPosition);
                    Handler currentHandler = MusicService.this.handler;
                    if (currentHandler != null) {
                        // Each run schedules the next one, so a second chain started while one is
                        // running doubles the update rate until the handler's callbacks are
                        // removed.
                        currentHandler.postDelayed((Runnable)this, 1000L);
                    }
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Rejects a null intent before anything else is done.
        Intrinsics.e(intent, "intent");
        // Binding moves the lifecycle to ON_START so the LiveData observers registered in onCreate
        // begin delivering values.
        h_2.a(g_2.a.ON_START);
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Looper mainLooper = this.getMainLooper();
        // The handler runs on the main looper, so progress updates and LiveData setters called
        // from it run on the main thread.
        this.handler = new Handler(mainLooper);
        Log.d("MY_DEBUG_TAG", "oncreat of music service");

        n0 renderersFactory = new n0((Context)this);

        f extractorsFactory = new f();
        u1.b_2 exoPlayerBuilder = new u1.b_2((Context)this, renderersFactory, extractorsFactory);
        // Checks the builder has not already been used, then marks it used, so this builder can
        // produce only one player.
        k_2.g(!exoPlayerBuilder.q);
        exoPlayerBuilder.q = true;
        this.player = new u1(exoPlayerBuilder);
        NixonDatabase.Companion companion = NixonDatabase.Companion;
        Context context = (Context)this;
        // Queue and current song come from the same database DAO; the service reads them again
        // later in playNext and in the notification code.
        this.queue = companion.getDatabase(context).getDao().getQueue();
        this.currentSong = companion.getDatabase(context).getDao().getCurrentSong();
        LiveData<List<ModelMusic>> queueData = this.queue;
        if (queueData != null) {
            // The queue is observed only so its LiveData stays active and d() returns a current
            // list in playNext.
            queueData.e((o)this, QueueObserver.INSTANCE);
        }

        LiveData<ModelMusic> currentData = this.currentSong;
        if (currentData != null) {
            currentData.e((o)this, new Observer() {
                @Override
                public void onChanged(Object it) {
                    ModelMusic music = (ModelMusic)it;
                    // A null song or a null path logs "null" here but changes nothing further
                    // below.
                    String changedMessage = b.b.a.a.a.t("current song changed ").append(music != null ? music.getPath() : null).toString();
                    if (changedMessage != null) {
                        Log.d("MY_DEBUG_TAG", changedMessage);
                    }

                    if (music != null){
                        String songPath = music.getPath();
                        if (songPath != null) {
                            String newPath = songPath;
                            // Load the new song into the player only when the path changed.
                            if (!Intrinsics.a(MusicService.this.previousPath, newPath)) {
                                Context serviceContext = (Context)MusicService.this;
                                p0 exoPlayer = MusicService.this.player;
                                if (exoPlayer != null) {
                                    // Each change builds a new media source from the path. With no
                                    // DRM configuration the default manager w.a is used, and the
                                    // last argument 1048576 (1 MiB) is passed to the source
                                    // unchanged.
                                    b.g.b.a.m2.r dataSourceFactory = new b.g.b.a.m2.r(serviceContext, "exoplayer-codelab");
                                    f mediaExtractorsFactory = new f();
                                    b.g.b.a.d2.r drmSessionManagerProvider = new b.g.b.a.d2.r();
                                    t loadErrorHandlingPolicy = new t();
                                    String path = newPath;

                                    z0.c builder = new z0.c();
                                    builder.b_5 = Uri.parse(path);
                                    z0 mediaItem = builder.a();
                                    Objects.requireNonNull(mediaItem.b_5);
                                    z0.g_2 playbackProperties = mediaItem.b_5;
                                    Object tag = playbackProperties.h;
                                    z0.e drmConfiguration = playbackProperties.c;
                                    w drmSessionManager;
                                    // Pick the DRM session manager for the media item.
                                    if (drmConfiguration != null && e0.a_4 >= 18) {
                                        synchronized (drmSessionManagerProvider.a_4) {
                                            if (!e0.a(drmConfiguration, drmSessionManagerProvider.b_5)) {
                                                drmSessionManagerProvider.b_5 = drmConfiguration;
                                                drmSessionManagerProvider.c = drmSessionManagerProvider.a(drmConfiguration);
                                            }
                                            drmSessionManager = drmSessionManagerProvider.c;
                                            Objects.requireNonNull(drmSessionManager);
                                        }
                                    } else {
                                        drmSessionManager = w.a;
                                    }
                                    b.g.b.a.i2.h0 mediaSource = new b.g.b.a.i2.h0(mediaItem, dataSourceFactory, mediaExtractorsFactory, drmSessionManager, loadErrorHandlingPolicy, 1048576);

                                    Intrinsics.d(mediaSource, "mediaSourceFactory.creat\u2026fromUri(Uri.parse(path)))");
                                    exoPlayer.c(mediaSource);
                                }

                                k1 currentPlayer = MusicService.this.player;
                                if (currentPlayer != null) {
                                    // Prepares the newly set source; playback starts only if
                                    // play-when-ready is already true.
                                    currentPlayer.L();
                                }
                            }

                            String previous = MusicService.this.previousPath;
                            // The play count is raised only when the path really changed, matching
                            // the load condition above. Failures to launch the coroutine are
                            // logged and otherwise ignored.
                            if (previous == null || !Intrinsics.a(previous, newPath)) {
                                try {
                                    w0.P(w0.a(h0.b), null, null, new IncrementPlayCountCoroutine(newPath, null, this), 3, null);
                                } catch (Throwable error) {
                                    String errorMessage = b.b.a.a.a.t("ERRRRRRRRRRRRR ").append(error.getMessage()).toString();
                                    if (errorMessage != null) {
                                        Log.d("MY_DEBUG_TAG", errorMessage);
                                    }
                                }
                            } else {
                                String pathMessage = b.b.a.a.a.t("isPreviousPathnull ? ").append(MusicService.this.previousPath == null)
                                        .append("  does previous != current? ")
                                        .append(!Intrinsics.a(MusicService.this.previousPath, newPath)).toString();
                                if (pathMessage != null) {
                                    Log.d("MY_DEBUG_TAG", pathMessage);
                                }
                            }

                            // Updated after both checks, so they compare against the path from the
                            // previous change.
                            MusicService.this.previousPath = newPath;
                        }
                    }
                }
            });
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("6");
        filter.addAction("7");
        filter.addAction("8");
        filter.addAction("9");
        filter.addAction("10");
        filter.addAction("11");
        MusicService.MusicReceiver newReceiver = new MusicService.MusicReceiver();
        // The receiver is stored so onDestroy can unregister the same instance.
        registerReceiver((BroadcastReceiver)(this.receiver = newReceiver), filter);
        k1 listenedPlayer = this.player;
        if (listenedPlayer != null) {
            listenedPlayer.x(new k1.b_2() {
                @Override
                public void A(w1 timeline, int reason) {
                    l1.s(this, timeline, reason);
                    // Republishes every timeline change; the progress updater compares against
                    // this timeline.
                    MusicService.this.timeline.h(timeline);
                }

                @Override
                public void f(boolean playWhenReady, int state) {
                    MusicService.this.playbackState.h(state);
                    MusicService.this.isPlaying.h(playWhenReady);
                    MusicService service = MusicService.this;
                    if (playWhenReady) {
                        // Broadcasts action "12" on every change to playing. MusicReceiver does
                        // not filter this action, so it goes to other receivers.
                        service.sendBroadcast(new Intent("12"));
                        Handler currentHandler = service.handler;
                        if (currentHandler != null) {
                            // Restarts the one-second progress chain. Repeated play events without
                            // a pause in between can leave several chains running.
                            currentHandler.postDelayed(service.progressUpdater, 1000L);
                        }
                        LiveData<ModelMusic> songData = service.currentSong;
                        if (songData != null) {
                            ModelMusic music = songData.d();
                            if (music != null) {
                                String name = music.getName();
                                String playedText = b.b.a.a.a.t("played ").append(music.getTimesPlayed()).append(" times")
                                        .toString();
                                Bitmap bitmap = BitmapFactory.decodeResource(service.getResources(),
                                        R.drawable.pinkplayer);
                                // The notification is built only when a current song is loaded.
                                // Its actions are Previous("9"), Pause("7"), Next("10"), and all
                                // three share request code 1; they stay distinct because their
                                // actions differ.
                                k.j.c.i_2 builder = new k.j.c.i_2(service, "Now playing");
                                builder.p.icon = R.drawable.pinkplayer;
                                builder.e(name);
                                builder.d(playedText);
                                builder.f(bitmap);
                                Intent previousIntent = new Intent();
                                previousIntent.setAction("9");
                                builder.a(R.drawable.ic_previous, "Previous",
                                        PendingIntent.getBroadcast(service, 1, previousIntent, 0));
                                Intent pauseIntent = new Intent();
                                pauseIntent.setAction("7");
                                builder.a(R.drawable.ic_pause, "Pause", PendingIntent.getBroadcast(service, 1, pauseIntent, 0));
                                Intent nextIntent = new Intent();
                                nextIntent.setAction("10");
                                builder.a(R.drawable.ic_next, "Next", PendingIntent.getBroadcast(service, 1, nextIntent, 0));
                                k.s.e.a style = new k.s.e.a();
                                // The compact notification view shows all three actions, indexes 0
                                // to 2.
                                style.b = new int[]{0, 1, 2};
                                MediaSessionCompat session = service.mediaSession;
                                style.c = session != null ? session.b() : null;
                                if (builder.k != style) {
                                    builder.k = style;
                                    style.d(builder);
                                }
                                builder.h(music.getFolderName());
                                builder.i = -2;
                                Intent openIntent = new Intent(service, MainActivity.class);
                                // 268435456 is FLAG_ACTIVITY_NEW_TASK, which is needed to start an
                                // activity from a service context.
                                openIntent.addFlags(268435456);
                                builder.g = PendingIntent.getActivity(service, 2, openIntent, 0);
                                builder.g(null);
                                Notification notification = builder.b();
                                m_2 manager = service.notificationManager;
                                if (manager != null) {
                                    manager.b(1, notification);
                                }
                                // Notification id 1 is shared by the playing and paused states, so
                                // each posts over the other.
                                service.startForeground(1, notification);
                            }
                        }
                    } else {
                        Handler currentHandler = service.handler;
                        if (currentHandler != null) {
                            // Clears every pending callback on the handler, which stops the
                            // progress chain.
                            currentHandler.removeCallbacksAndMessages(null);
                        }
                        LiveData<ModelMusic> songData = service.currentSong;
                        if (songData != null) {
                            ModelMusic music = songData.d();
                            if (music != null) {
                                String name = music.getName();
                                String playedText = b.b.a.a.a.t("played ").append(music.getTimesPlayed()).append(" times")
                                        .toString();
                                Bitmap bitmap = BitmapFactory.decodeResource(service.getResources(),
                                        R.drawable.pinkplayer);
                                // Same notification as the playing branch, but with Play("6") in
                                // place of Pause.
                                k.j.c.i_2 builder = new k.j.c.i_2(service, "Now playing");
                                builder.p.icon = R.drawable.pinkplayer;
                                builder.e(name);
                                builder.d(playedText);
                                builder.f(bitmap);
                                Intent previousIntent = new Intent();
                                previousIntent.setAction("9");
                                builder.a(R.drawable.ic_previous, "Previous",
                                        PendingIntent.getBroadcast(service, 1, previousIntent, 0));
                                Intent playIntent = new Intent();
                                playIntent.setAction("6");
                                builder.a(R.drawable.ic_play, "Play", PendingIntent.getBroadcast(service, 1, playIntent, 0));
                                Intent nextIntent = new Intent();
                                nextIntent.setAction("10");
                                builder.a(R.drawable.ic_next, "Next", PendingIntent.getBroadcast(service, 1, nextIntent, 0));
                                k.s.e.a style = new k.s.e.a();
                                style.b = new int[]{0, 1, 2};
                                MediaSessionCompat session = service.mediaSession;
                                style.c = session != null ? session.b() : null;
                                if (builder.k != style) {
                                    builder.k = style;
                                    style.d(builder);
                                }
                                builder.h(music.getFolderName());
                                builder.i = -2;
                                Intent openIntent = new Intent(service, MainActivity.class);
                                openIntent.addFlags(268435456);
                                builder.g = PendingIntent.getActivity(service, 2, openIntent, 0);
                                builder.g(null);
                                Notification notification = builder.b();
                                m_2 manager = service.notificationManager;
                                if (manager != null) {
                                    manager.b(1, notification);
                                }
                                // The service leaves the foreground but keeps the notification, so
                                // the user can resume from it.
                                service.stopForeground(false);
                            }
                        }
                    }
                    // Playback ended: continue according to the saved repeat mode.
                    int repeatMode = 4;
                    if (state == 4) {
                        Context context = MusicService.this;
                        if (AppPrefs.prefs == null) {
                            // Shared preferences are created lazily and kept in AppPrefs.prefs for
                            // later calls.
                            AppPrefs.prefs = context.getSharedPreferences("Files_Records", 0);
                        }
                        SharedPreferences prefs = AppPrefs.prefs;
                        if (prefs != null) {
                            repeatMode = prefs.getInt("repeatmode", 1);
                        }
                        if (repeatMode != 1) {
                            if (repeatMode != 2) {
                                if (repeatMode == 3) {
                                    w0.P(w0.a(h0.b), null, null, new PlayShuffledMusicCoroutine(MusicService.this, null), 3, null);
                                }
                            } else {
                                k1 currentPlayer = MusicService.this.player;
                                if (currentPlayer != null) {
                                    // Seeking to 0 and setting play-when-ready again replays the
                                    // current track.
                                    currentPlayer.n0(0L);
                                }
                                k1 samePlayer = MusicService.this.player;
                                if (samePlayer != null) {
                                    samePlayer.g(true);
                                }
                            }
                        } else {
                            MusicService.this.playNext();
                        }
                    }
                }

                @Override
                public void j(int reason) {
                    k1 currentPlayer = MusicService.this.player;
                    // -9223372036854775807 is Long.MIN_VALUE + 1, the player's marker for an
                    // unknown time, so 0 is published in its place.
                    if (currentPlayer != null && currentPlayer.O() == -9223372036854775807L) {
                        MusicService.this.position.h(0L);
                    } else {
                        k1 samePlayer = MusicService.this.player;
                        MusicService.this.position.h(samePlayer != null ? Long.valueOf(samePlayer.O()) : null);
                    }
                }

                @Override
                public void D(int value) {
                    // The remaining callbacks only pass through to the listener's default
                    // implementations.
                    l1.j(this, value);
                }

                @Override
                public void E(boolean flag, int value) {
                    l1.h(this, flag, value);
                }

                @Override
                public void H(r0 trackGroups, l_2 trackSelections) {
                    l1.u(this, trackGroups, trackSelections);
                }

                @Override
                public void L(boolean flag) {
                    l1.q(this, flag);
                }

                @Override
                public void M(i1 parameters) {
                    l1.i(this, parameters);
                }

                @Override
                public void O(k1 eventPlayer, k1.c events) {
                    l1.a(this, eventPlayer, events);
                }

                @Override
                public void P(boolean flag) {
                    l1.b(this, flag);
                }

                @Override
                public void T(boolean flag) {
                    l1.c(this, flag);
                }

                @Override
                public void W(boolean flag) {
                    l1.e(this, flag);
                }

                @Override
                public void a0(int value) {
                    l1.o(this, value);
                }

                @Override
                public void c() {
                    l1.p(this);
                }

                @Override
                public void d(int value) {
                    l1.k(this, value);
                }

                @Override
                public void g(boolean flag) {
                    l1.f(this, flag);
                }

                @Override
                public void l(List list) {
                    l1.r(this, list);
                }

                @Override
                public void n(w1 newTimeline, Object manifest, int reason) {
                    l1.t(this, newTimeline, manifest, reason);
                }

                @Override
                public void r(o0 error) {
                    l1.l(this, error);
                }

                @Override
                public void s(boolean flag) {
                    l1.d(this, flag);
                }

                @Override
                public void t(z0 mediaItem, int reason) {
                    l1.g(this, mediaItem, reason);
                }
            });
        }

        String appName = this.getString(R.string.app_name);
        this.mediaSession = new MediaSessionCompat((Context)this, appName);
        this.notificationManager = new m_2((Context)this);

        // This reads a static of the session connector so its class is initialised before the
        // constructor below.
        Object connectorLock = b.g.b.a.e2.a.a.l;

        // Connects the media session to the player so media-button and session commands control
        // playback.
        new b.g.b.a.e2.a.a(mediaSession).d(this.player);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("MY_DEBUG_TAG", "ondestroy music srevies");
        Handler currentHandler = this.handler;
        if (currentHandler != null) {
            currentHandler.removeCallbacksAndMessages((Object)null);
        }

        p0 currentPlayer = this.player;
        if (currentPlayer != null) {
            // Playback is paused before the player is released; the receiver registered in
            // onCreate is then unregistered.
            currentPlayer.g(false);
        }

        currentPlayer = this.player;
        if (currentPlayer != null) {
            currentPlayer.a();
        }

        this.unregisterReceiver((BroadcastReceiver)this.receiver);
    }

    public final class LocalBinder extends Binder {
    }

    public final class MusicReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Switches on hashCode to find the case, then equals confirms the match; "6" to "9"
            // hash to 54 to 57, and "10" and "11" hash to 1567 and 1568. Errors in each action are
            // swallowed.
            String action = intent != null ? intent.getAction() : null;
            if (action != null) {
                switch(action.hashCode()) {
                    case 54:
                        if (action.equals("6")) {
                            try {
                                k1 currentPlayer = MusicService.this.player;
                                if (currentPlayer != null) {
                                    currentPlayer.g(true);
                                }
                            } catch (Throwable error) {
                            }
                        }
                        break;
                    case 55:
                        if (action.equals("7")) {
                            try {
                                k1 currentPlayer = MusicService.this.player;
                                if (currentPlayer != null) {
                                    currentPlayer.g(false);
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
                                    k1 currentPlayer = service.player;
                                    if(currentPlayer != null) {
                                        // "8" toggles playback by flipping the current
                                        // play-when-ready flag.
                                        boolean playWhenReady = currentPlayer.o();
                                        k1 samePlayer = service.player;
                                        if (samePlayer != null) {
                                            samePlayer.g(!playWhenReady);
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
                                w0.P(w0.a(h0.b), null, null, new GotoPreviousMusicCoroutine(service, null), 3, null);
                            } catch (Throwable error) {
                            }
                        }
                        break;
                    case 1567:
                        if (action.equals("10")) {
                            Log.d("MY_DEBUG_TAG", "action next");
                            try {
                                MusicService.this.playNext();
                            } catch (Throwable error) {
                            }
                        }
                        break;
                    case 1568:
                        if (action.equals("11")) {
                            try {
                                k1 currentPlayer = MusicService.this.player;
                                if (currentPlayer != null) {
                                    currentPlayer.g(false);
                                }

                                // "11" pauses, releases the player, removes the notification and
                                // stops the service; the player field still holds the released
                                // instance.
                                currentPlayer = MusicService.this.player;
                                if (currentPlayer != null) {
                                    currentPlayer.a();
                                }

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
     * Runs on the h0.b dispatcher. It finds the current song by id in the queue and plays the item
     * after it; nothing happens if either LiveData is empty, the song is not in the queue, or it
     * is the last entry. For a queue with ids [4, 7, 9] and current 7, the index is 1 and id 9
     * plays.
     */
    public final void playNext() {
        @DebugMetadata(c = "com.jaldezo.sdplayer.services.MusicService$gotoNext$1", f = "MusicService.kt", l = {}, m = "invokeSuspend")
        final class NextSongCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

            public CoroutineScope scope;

            @Override
            public final Object invokeSuspend(Object result) {
                ResultUtils.throwOnFailure(result);
                LiveData<ModelMusic> current = MusicService.this.currentSong;
                if (current != null) {
                    Collection songs = null;
                    if ((current != null ? current.d() : null) != null) {
                        LiveData<List<ModelMusic>> queueData = MusicService.this.queue;
                        if (queueData != null && (queueData != null ? queueData.d() : null) != null) {
                            int index = 0;
                            LiveData<List<ModelMusic>> songsData = MusicService.this.queue;
                            if (songsData != null) {
                                songs = songsData.d();
                            }
                            Intrinsics.c(songs);
                            Intrinsics.d(songs, "queue?.value!!");
                            int size = songs.size();
                            // Find the current song in the queue, then play the one after it.
                            while (true) {
                                if (index < size) {
                                    // Reads LiveData values off the main thread on every pass; if
                                    // they change meanwhile, the index may refer to a different
                                    // list.
                                    int currentId = MusicService.this.currentSong.d().getId();
                                    if (currentId != MusicService.this.queue.d().get(index).getId()) {
                                        index++;
                                        continue;
                                    }
                                } else {
                                    index = -1;
                                }
                                if (index != -1) {
                                    index++;
                                    // The bound is checked against the queue as read now, which
                                    // may differ from the size taken earlier.
                                    if (index < MusicService.this.queue.d().size()) {
                                        try {
                                            ModelMusic item = MusicService.this.queue.d().get(index);
                                            MusicService service = MusicService.this;
                                            Intrinsics.e(service, "context");
                                            Intrinsics.e(item, "item");
                                            w0.P(w0.a(h0.b), null, null, new PlayMusicCoroutine(service, item, null, null, null), 3, null);
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                                break;
                            }
                        }
                    }
                }

                return Unit.a;
            }

            @Override
            public final Continuation<Unit> create(Object value, Continuation<?> completion) {
                Intrinsics.e(completion, "completion");
                NextSongCoroutine coroutine = new NextSongCoroutine(completion);
                coroutine.scope = (CoroutineScope) value;
                return (Continuation<Unit>) (Continuation) coroutine;
            }

            @Override
            public final Object invoke(Object value, Object completion) {
                return ((NextSongCoroutine)this.create(value, (Continuation)completion)).invokeSuspend(Unit.a);
            }

            public NextSongCoroutine(Continuation completion) {
                super(2, completion);
            }
        }
        w0.P(w0.a(h0.b), null, null, new NextSongCoroutine(null), 3, null);
    }
}
