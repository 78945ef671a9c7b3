/*
 * Plays the audio at the URI that launched this activity and mirrors its progress in a seek bar
 * and two time labels. onCreate builds an ExoPlayer, wraps the intent's URI in a progressive media
 * source after choosing a DRM session manager, prepares it and starts playback. It then sizes the
 * seek bar, links user seeks and the play/pause icon to the player, and starts a one-second
 * refresh loop on a Handler. The player, views and handler are public fields shared by these
 * callbacks and the lifecycle methods. Those methods pause playback when the activity leaves the
 * foreground, and release the player on destroy.
 */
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

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManagerProvider;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.Util;

import com.jaldezo.sdplayer.R;

import java.util.Objects;

import androidx.appcompat.app.AppCompatActivity;

public class AudioViewer extends AppCompatActivity {

    /**
     * Set in onCreate. The lifecycle methods wrap each player call in a try, so a null or released
     * player does not crash them.
     */
    public ExoPlayer player;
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

        // If the intent carries no data, the built MediaItem has no localConfiguration and the
        // requireNonNull check below throws.
        Uri audioUri = getIntent().getData();

        player = new ExoPlayer.Builder(this).build();
        String userAgent = "exoplayer";

        // The user agent string is only sent on network loads; local file and content URIs ignore
        // it.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this,userAgent);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        DefaultDrmSessionManagerProvider drmSessionManagerProvider = new DefaultDrmSessionManagerProvider();
        DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();
        MediaItem.Builder builder = new MediaItem.Builder();
        builder.setUri(audioUri);

        MediaItem mediaItem = builder.build();
        Objects.requireNonNull(mediaItem.localConfiguration);
        MediaItem.LocalConfiguration playbackProperties = mediaItem.localConfiguration;
        Objects.requireNonNull(playbackProperties);

        // Use a DRM session manager only when the item has DRM settings and the platform supports it
        MediaItem.DrmConfiguration drmConfiguration = mediaItem.localConfiguration.drmConfiguration;
        DrmSessionManager drmSessionManager;
        if (drmConfiguration == null || Util.SDK_INT < 18) {
            drmSessionManager = DrmSessionManager.DRM_UNSUPPORTED;
        } else {
            // The provider's cached configuration and manager are read and replaced under its
            // lock, so both stay in step.
            // A new manager is built only when the configuration differs from the cached one;
            // an equal configuration reuses the existing manager.
            drmSessionManager = drmSessionManagerProvider.get(mediaItem);
        }
        // The loading check interval sets how many bytes are loaded between checks on whether
        // loading should continue; the library default is kept here.
        ProgressiveMediaSource mediaSource =
                buildMediaSource(
                        mediaItem,
                        dataSourceFactory,
                        extractorsFactory,
                        drmSessionManager,
                        loadErrorHandlingPolicy,
                        ProgressiveMediaSource.DEFAULT_LOADING_CHECK_INTERVAL_BYTES);

        player.prepare(mediaSource);
        // Playback starts on its own as soon as enough data is buffered.
        player.setPlayWhenReady(true);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) seekBar.getLayoutParams();
        // Takes the screen width minus one eighth of it, so a 1080 px screen gives 1080 - 135 =
        // 945 px.
        params.width = (int) (displayMetrics.widthPixels - (displayMetrics.widthPixels / 8f));
        seekBar.setLayoutParams(params);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The refresh loop's setProgress also fires this callback. Without the fromUser
                // check, every tick would seek back to the position it just read. Progress is in
                // milliseconds because the max is set to the duration.
                if (fromUser)
                    player.seekTo(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        player.addListener(new Player.Listener() {

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                try {
                    if (playWhenReady) {
                        Objects.requireNonNull(AudioViewer.this,
                                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
                        Glide.get(AudioViewer.this)
                                .getRequestManagerRetriever()
                                .get(AudioViewer.this)
                                .load(R.drawable.ic_pause)
                                .into(playButton);
                    } else {
                        Objects.requireNonNull(AudioViewer.this,
                                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
                        Glide.get(AudioViewer.this)
                                .getRequestManagerRetriever()
                                .get(AudioViewer.this)
                                .load(R.drawable.ic_play)
                                .into(playButton);
                    }
                } catch (Exception ignored) {
                }
            }
        });

        playButton.setOnClickListener(new AudioToggleClickListener(this));

        // Bound to the looper of the thread running onCreate, which is the main thread, so run()
        // may touch the views.
        handler = new Handler();

        // The first refresh runs one second after creation.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    // Values are in milliseconds. The long-to-int casts hold durations up to
                    // 2147483647 ms, about 24.8 days.
                    seekBar.setMax((int) player.getDuration());
                    seekBar.setProgress((int) player.getCurrentPosition());
                    positionText.setText(AppPrefs.formatTime((int) player.getCurrentPosition()));
                    durationText.setText(AppPrefs.formatTime((int) player.getDuration()));

                    // The repost sits inside the try, so if any line above throws, the loop stops
                    // for good.
                    handler.postDelayed(this, 1000);
                } catch (Exception ignore) {
                }
            }
        }, 1000);
    }

    @Override
    public void onDestroy() {
        try {
            // Playback is stopped before release, and release frees the player's resources. Any
            // failure is ignored so that the handler cleanup and super.onDestroy still run.
            player.setPlayWhenReady(false);
            player.release();
        } catch (Exception ignored) {
        }
        // The position refresh reposts itself, so it is removed with the player.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // onStop and onUserLeaveHint make the same call. Once playback is already paused, the
            // repeats change nothing.
            player.setPlayWhenReady(false);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        try {
            player.setPlayWhenReady(false);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onUserLeaveHint() {
        // Called when the user leaves the activity on purpose, for example by pressing Home,
        // before onPause.
        super.onUserLeaveHint();
        try {
            player.setPlayWhenReady(false);
        } catch (Exception ignored) {
        }
    }

    /**
     * The provider lambda ignores its argument and returns the same manager for any item, so the
     * DRM choice made in onCreate is the one used.
     */
    private static ProgressiveMediaSource buildMediaSource(MediaItem mediaItem,
            DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
            DrmSessionManager drmSessionManager, LoadErrorHandlingPolicy loadErrorHandlingPolicy,
            int continueLoadingCheckIntervalBytes) {
        return new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .setDrmSessionManagerProvider(unused -> drmSessionManager)
                .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
                .setContinueLoadingCheckIntervalBytes(continueLoadingCheckIntervalBytes)
                .createMediaSource(mediaItem);
    }
}
