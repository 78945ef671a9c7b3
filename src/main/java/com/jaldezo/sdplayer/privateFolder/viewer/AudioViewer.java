package com.jaldezo.sdplayer.privateFolder.viewer;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.media.delete.AppPrefs;
import app.viewer.controls.AudioToggleClickListener;

import b.g.b.a.d2.w;
import b.g.b.a.f2.f;
import b.g.b.a.i2.h0;
import b.g.b.a.k1;
import b.g.b.a.m2.r;
import b.g.b.a.m2.t;
import b.g.b.a.n2.e0;
import b.g.b.a.p0;
import b.g.b.a.z0;

import com.jaldezo.sdplayer.R;

import java.util.Objects;

import k.b.c.j_2;
import k.t.m_2;

/**
 * Plays the audio file given as the intent's data URI, with a seek bar and position and duration
 * labels refreshed once a second.
 */
public class AudioViewer extends j_2 {

    public p0 player;
    public TextView positionText;
    public TextView durationText;
    public SeekBar seekBar;
    public ImageView playButton;
    public Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_audio_viewer);

        positionText = findViewById(R.id.textView);
        durationText = findViewById(R.id.textView2);
        seekBar = findViewById(R.id.seekBar);
        playButton = findViewById(R.id.imageView2);

        Uri videoURI = getIntent().getData();

        player = m_2.A(this);
        String userAgent = "exoplayer";

        r dataSourceFactory = new r(this,userAgent);
        f extractorsFactory = new f();
        b.g.b.a.d2.r drmSessionManagerProvider = new b.g.b.a.d2.r();
        t loadErrorHandlingPolicy = new t();
        z0.c builder = new z0.c();
        // The URI is passed straight from the intent, so a missing data URI reaches the media item
        // unchanged.
        builder.b_5 = videoURI;

        z0 mediaItem = builder.a();
        Objects.requireNonNull(mediaItem.b_5);
        z0.g_2 playbackProperties = mediaItem.b_5;
        Object tag = playbackProperties.h;
        Objects.requireNonNull(playbackProperties);

        // Use a DRM session manager only when the item has DRM settings and the platform supports it
        z0.e drmConfiguration = mediaItem.b_5.c;
        w drmSessionManager;
        // Below API level 18 the platform has no DRM support, so the no-DRM session manager is
        // used there as well.
        if (drmConfiguration == null || e0.a_4 < 18) {
            drmSessionManager = w.a;
        } else {
            // The provider's cached configuration and manager are read and replaced under its
            // lock, so both stay in step.
            synchronized (drmSessionManagerProvider.a_4) {
                // A new manager is built only when the configuration differs from the cached one;
                // an equal configuration reuses the existing manager.
                if (!e0.a(drmConfiguration, drmSessionManagerProvider.b_5)) {
                    drmSessionManagerProvider.b_5 = drmConfiguration;
                    drmSessionManagerProvider.c = drmSessionManagerProvider.a(drmConfiguration);
                }
                Objects.requireNonNull(drmSessionManagerProvider.c);
                drmSessionManager = drmSessionManagerProvider.c;
            }
        }
        h0 mediaSource =
                new h0(
                        mediaItem,
                        dataSourceFactory,
                        extractorsFactory,
                        drmSessionManager,
                        loadErrorHandlingPolicy,
                        1024 * 1024);

        player.d(mediaSource);
        player.g(true);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) seekBar.getLayoutParams();
        // Leaves an eighth of the screen width free, so on a 1080 px wide screen the seek bar is
        // 1080 - 135 = 945 px.
        params.width = (int) (displayMetrics.widthPixels - (displayMetrics.widthPixels / 8f));
        seekBar.setLayoutParams(params);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek the player; the timer's own setProgress calls would
                // otherwise trigger seeks back to the same position.
                if (fromUser)
                    player.n0(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        player.x(new k1.b_2() {

            @Override
            public void f(boolean playWhenReady, int playbackState) {
                // Exceptions are swallowed so a failed icon load never interrupts playback
                // callbacks.
                try {
                    if (playWhenReady) {
                        // The button icon shows the action that is not current: pause while
                        // playback is requested, play otherwise.
                        Objects.requireNonNull(AudioViewer.this,
                                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
                        b.e.a.b_2.b(AudioViewer.this)
                                .m
                                .g(AudioViewer.this)
                                .k(R.drawable.ic_pause)
                                .u(playButton);
                    } else {
                        Objects.requireNonNull(AudioViewer.this,
                                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
                        b.e.a.b_2.b(AudioViewer.this)
                                .m
                                .g(AudioViewer.this)
                                .k(R.drawable.ic_play)
                                .u(playButton);
                    }
                } catch (Exception ignored) {
                }
            }
        });

        playButton.setOnClickListener(new AudioToggleClickListener(this));

        handler = new Handler();

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    // Duration and position are cast to int milliseconds before the seek bar max
                    // and progress are set, so seek bar units match the seek call.
                    seekBar.setMax((int) player.getDuration());
                    seekBar.setProgress((int) player.O());
                    positionText.setText(AppPrefs.formatTime((int) player.O()));
                    durationText.setText(AppPrefs.formatTime((int) player.getDuration()));

                    // The task reposts itself only after a successful update, so any exception in
                    // this block stops the refresh loop for good.
                    handler.postDelayed(this, 1000);
                } catch (Exception ignore) {
                }
            }
        }, 1000);
    }

    @Override
    public void onDestroy() {
        try {
            // Playback is stopped before the player is released; failures are ignored so the
            // superclass teardown still runs.
            player.g(false);
            player.a();
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Playback is paused whenever the screen leaves the foreground, and it is not resumed
            // automatically on return.
            player.g(false);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        try {
            player.g(false);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        try {
            player.g(false);
        } catch (Exception ignored) {
        }
    }
}
