/*
 * Plays one video full screen with ExoPlayer; the video comes from the launching intent's data
 * URI. onCreate builds the player and a progressive media source from that URI and attaches the
 * player to the player view. It then wires the restart and loop buttons, a state listener that
 * replays from the start while the loop button is active, and a touch listener on the video
 * surface. The player field is the shared state: the button listener and the lifecycle callbacks
 * all reach it. onPause, onStop, onUserLeaveHint and onDestroy each clear playWhenReady, and
 * onDestroy also releases the player.
 */
package com.jaldezo.sdplayer.privateFolder.viewer

import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import app.favourites.gesture.GestureTouchListener
import app.viewer.controls.InsetsPaddingListener
import androidx.appcompat.app.AppCompatActivity
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.drm.DefaultDrmSessionManagerProvider
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy
import com.google.android.exoplayer2.util.Util
import com.jaldezo.sdplayer.R
import com.lucidsws.whatssaver.views.MyCustomPlayerView

class VideoViewer : AppCompatActivity() {

    /**
     * Held in a field so the touch listener set on the video surface stays referenced by the
     * activity.
     */
    private var touchListener: GestureTouchListener? = null

    /**
     * Set inside onCreate before any listener is attached, so every later callback sees the same
     * instance; it is null only if onCreate has not reached the builder.
     */
    private var player: ExoPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_video_viewer)

        val uri = intent.data
        // The intent must carry a data URI: the media item below unwraps it with !!, so a missing
        // URI throws during onCreate.
        ExoPlayer.Builder(this).build().also { exoPlayer ->
            player = exoPlayer
            val dataSourceFactory = DefaultDataSourceFactory(this, "exoplayer")
            val extractorsFactory = DefaultExtractorsFactory()
            val drmSessionManagerProvider = DefaultDrmSessionManagerProvider()
            val loadErrorHandlingPolicy = DefaultLoadErrorHandlingPolicy()

            // Create a MediaSource pointing to the given URI.
            val mediaItem = MediaItem.Builder().also { builder -> builder.setUri(uri!!) }.build()
            // A media item built with a URI always has a local configuration, so this check passes
            // whenever the line above succeeded.
            val playbackProperties = checkNotNull(mediaItem.localConfiguration)
            val drmConfiguration = playbackProperties.drmConfiguration
            // Reuse the provider's session manager while the DRM configuration is unchanged
            val drmSessionManager: DrmSessionManager =
                if (drmConfiguration != null && Util.SDK_INT >= 18) {
                    // The check and replacement happen under one lock, so two callers never both
                    // rebuild the session manager for the same configuration.
                    // The session manager is rebuilt only when the configuration differs from
                    // the one cached on the provider, so repeated items with equal settings
                    // share one manager.
                    drmSessionManagerProvider.get(mediaItem)
                } else {
                    DrmSessionManager.DRM_UNSUPPORTED
                }
            // buildMediaSource wraps the chosen session manager in a provider lambda, so the
            // factory uses this one manager for the item.
            val mediaSource = buildMediaSource(
                mediaItem,
                dataSourceFactory,
                extractorsFactory,
                drmSessionManager,
                loadErrorHandlingPolicy,
                ProgressiveMediaSource.DEFAULT_LOADING_CHECK_INTERVAL_BYTES
            )

            // Set the media source to be played.
            exoPlayer.prepare(mediaSource)

            // Start playing as soon as the player is ready.
            exoPlayer.playWhenReady = true

        }

        val playerView = findViewById<MyCustomPlayerView>(R.id.player_view)
        // player was assigned inside the also block above, so the view receives the built
        // instance.
        playerView.setPlayer(player)
        val customPlayerView = findViewById<RelativeLayout>(R.id.custom_controller)
        customPlayerView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                try {
                    // The insets listener is installed only once the controller is attached to a
                    // window; any failure while installing it is swallowed.
                    findViewById<RelativeLayout>(R.id.custom_controller)?.setOnApplyWindowInsetsListener(
                        InsetsPaddingListener(this@VideoViewer)
                    )
                } catch (e: Exception) {

                }
            }

            override fun onViewDetachedFromWindow(v: View) {

            }
        })
        val btnPlayReset = findViewById<ImageButton>(R.id.btn_reset)
        btnPlayReset.setOnClickListener(ButtonClickListener(
            ButtonClickListener.REPEAT,
            this@VideoViewer
        )
        )
        val btnLoop = findViewById<ImageButton>(R.id.btn_loop)
        btnLoop.setOnClickListener(ButtonClickListener(
            ButtonClickListener.LOOP,
            this@VideoViewer
        )
        )

        // Looping is handled here: when playback reaches STATE_ENDED and the loop button is
        // activated, the player seeks to 0 and resumes.
        player?.addListener(object : Player.Listener {
            // Only STATE_ENDED is acted on. The loop button's activated flag, toggled by
            // ButtonClickListener, decides whether playback restarts.
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                if (playbackState == Player.STATE_ENDED) {
                    val loop = findViewById<ImageButton>(R.id.btn_loop)
                    if (loop.isActivated) {
                        // Seeking to 0 leaves the ended state, and setting playWhenReady resumes
                        // play without a user tap.
                        player?.seekTo(0)
                        player?.playWhenReady = true
                    }
                }
            }
        })

        gestureListener()
    }

    /* ******** Button Listener ******** */
    private class ButtonClickListener(private val mode: Int, private val viewer: VideoViewer) :
        View.OnClickListener {
        override fun onClick(view: View?) {
            // REPEAT jumps back to the start without changing play or pause state. LOOP flips the
            // loop button's activated flag.
            when (mode) {
                REPEAT -> {
                    viewer.player?.seekTo(0)
                }
                LOOP -> {
                    val loop = viewer.findViewById<ImageButton>(R.id.btn_loop)
                    // The flag is read before it is toggled. An active button, which is being
                    // turned off, clears pauseAtEndOfMediaItems. An inactive one, which is being
                    // turned on, sets it, so after the click the setting equals the new activated
                    // state.
                    if (loop.isActivated)
                        viewer.player?.pauseAtEndOfMediaItems = false
                    else
                        viewer.player?.pauseAtEndOfMediaItems = true
                    loop.isActivated = !loop.isActivated
                }
            }
        }

        companion object {
            const val REPEAT = 0
            const val LOOP = 1
        }

    }

    /* ******** Gesture Listener ******** */
    private fun gestureListener() {
        val playerView = findViewById<MyCustomPlayerView>(R.id.player_view)
        val videoSurfaceView = playerView.getVideoSurfaceView()
        val simpleOnGestureListener = object : GestureDetector.SimpleOnGestureListener() {
            // A tap that the detector confirms as single, not part of a double tap, toggles the
            // controller overlay.
            override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                // A single tap switches the controls: hideController() when isControllerVisible is
                // true, showController() otherwise.
                if (findViewById<MyCustomPlayerView>(R.id.player_view).isControllerVisible == true) {
                    findViewById<MyCustomPlayerView>(R.id.player_view).hideController()
                } else {
                    findViewById<MyCustomPlayerView>(R.id.player_view).showController()
                }
                // The superclass returns false, so the tap is reported as not consumed.
                return super.onSingleTapConfirmed(e)
            }
        }
        val gestureDetector = GestureDetector(simpleOnGestureListener)
        // Volume follows the double-finger swipe; brightness swipes and double-tap play/pause are
        // turned off.
        touchListener = GestureTouchListener(
            videoSurfaceView,
            gestureDetector,
            doubleTapPlayPause = false,
            doubleSwipeVolume = true,
            doubleSwipeLuminance = false
        )
        val playerViewT = findViewById<MyCustomPlayerView>(R.id.player_view)
        val videoSurfaceViewT = playerViewT.getVideoSurfaceView()
        // Safe-call: if the player view exposes no surface, no touch handling is attached.
        videoSurfaceViewT?.setOnTouchListener(touchListener)
    }
    override fun onDestroy() {
        try{
            // Playback is stopped before release. If the player is null, the exception is
            // swallowed and super.onDestroy still runs.
            player!!.playWhenReady = false
            player!!.release()
        }catch (error: Exception){

        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        try {
            // Only pauses; the player stays prepared, so the position is kept for when the
            // activity returns.
            player!!.playWhenReady = false
        }catch (error: Exception) {}
    }

    override fun onStop() {
        super.onStop()
        try {
            player!!.playWhenReady = false
        }catch (error: Exception) {}
    }

    /**
     * Covers the user leaving via Home before onPause runs.
     */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        try {
            player!!.playWhenReady = false
        }catch (error: Exception) {}
    }

    /**
     * Combines the data source and extractors into a progressive (single-file) source, with the
     * given load-error policy and the byte interval between loading checks.
     */
    private fun buildMediaSource(
        mediaItem: MediaItem,
        dataSourceFactory: DataSource.Factory,
        extractorsFactory: ExtractorsFactory,
        drmSessionManager: DrmSessionManager,
        loadErrorHandlingPolicy: LoadErrorHandlingPolicy,
        continueLoadingCheckIntervalBytes: Int
    ): ProgressiveMediaSource =
        ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
            .setDrmSessionManagerProvider { drmSessionManager }
            .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
            .setContinueLoadingCheckIntervalBytes(continueLoadingCheckIntervalBytes)
            .createMediaSource(mediaItem)

    companion object {
        const val ZERO = 0
    }

}
