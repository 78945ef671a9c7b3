package com.jaldezo.sdplayer.tabVideo

import android.app.PictureInPictureParams
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Rational
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.preference.PreferenceManager
import app.favourites.PlayerFlags
import app.favourites.ScaleModeObserver
import app.favourites.SeekTimeObserver
import app.favourites.SubtitleLoader
import app.favourites.TutorialHintListener
import app.favourites.VideoInfoObserver
import app.favourites.gesture.GestureTouchListener
import app.filepicker.dialog.AudioPickerDialog
import app.filepicker.model.FilterGroup
import app.filepicker.model.KeyValue
import app.media.delete.AppPrefs
import app.media.delete.VolumeDialog
import app.playback.AudioTrackAdapter
import app.playback.GotoPreviousVideoCoroutine
import app.playback.PlayShuffledVideoCoroutine
import app.player.overlay.ABRepeatController
import app.ui.BrightnessDialog
import app.ui.fragment.AudioTracksFragment
import com.google.android.exoplayer2.ForwardingPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.jaldezo.sdplayer.R
import com.jaldezo.sdplayer.core.database.NixonDatabase
import com.jaldezo.sdplayer.models.ModelVideo
import com.jaldezo.sdplayer.services.VideoService
import com.lucidsws.whatssaver.views.MyCustomPlayerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.PlayerStateObserver
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence

/**
 * Full-screen player for the current video of the queue. It starts and binds VideoService, shows
 * the service's player, and hosts the player helpers: the observers in app.favourites, the A-B
 * repeat bar, the volume, brightness, audio-track and subtitle dialogs, the touch gestures and the
 * first-use tutorial.
 */
class VideoPlayerActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * How the video fits the screen: HundredPercent shows all of it (the mode every new video
     * starts in), Stretch fills the screen ignoring the aspect ratio, Crop fills it by cutting the
     * edges off.
     */
    enum class ScaleMode(val resizeMode: Int, val label: Int) {
        /**
         * The order is the order the scale button steps through, and ordinal 0 is the mode
         * scaleMode starts in.
         */
        HundredPercent(AspectRatioFrameLayout.RESIZE_MODE_FIT, R.string.scale_hundred_percent),
        Stretch(AspectRatioFrameLayout.RESIZE_MODE_FILL, R.string.scale_stretch),
        Crop(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, R.string.scale_crop)
    }

    @JvmField
    var service: VideoService? = null

    @JvmField
    var currentVideo: ModelVideo? = null

    @JvmField
    var scaleMode = ScaleMode.HundredPercent

    /** Counts the tutorial hints shown so far (read and raised by TutorialHintListener). */
    @JvmField
    var tutorialHintCount = 0

    /** Shown by the volume keys and hidden again by OverlayHider(2). */
    lateinit var volumeDialog: VolumeDialog

    /** The lock switch: while enabled, the controls are hidden and gestures do nothing. */
    private val lock = PlayerFlags()

    /**
     * getOrPut treats a stored null as absent, so an id missing from the layout is looked up again
     * on every call.
     */
    private val viewCache = HashMap<Int, View?>()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Each hider is one Runnable kept for good, so removeCallbacks can cancel a pending hide
     * before a new one is posted.
     */
    private val seekOverlayHider = OverlayHider(0, this)
    private val gestureOverlayHider = OverlayHider(1, this)
    private val volumeDialogHider = OverlayHider(2, this)
    private var touchListener: GestureTouchListener? = null
    private var startPlayback = false
    private var bound = false

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            // bindService only reaches here with the service's own binder; any other binder fails
            // at this cast.
            val videoService = (binder as VideoService.ServiceBinder).getService()
            service = videoService
            onServiceBound(videoService)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            // bound stays true, so onDestroy still unbinds after the connection is lost.
            service = null
        }
    }

    fun findCachedView(id: Int): View? = viewCache.getOrPut(id) { findViewById(id) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The level saved by BrightnessDialog (a 0..1 fraction) is applied again.
        val brightness = PreferenceManager.getDefaultSharedPreferences(this)
            .getFloat(getString(R.string.key_saved_brighness), -1f)
        // The -1 default means nothing was saved; 0 or less leaves the window on the system
        // brightness.
        if (brightness > 0f) {
            window.attributes = window.attributes.also { it.screenBrightness = brightness }
        }
        volumeDialog = VolumeDialog(this)

        for (id in intArrayOf(
            R.id.btn_ab_repeat, R.id.btn_favourite, R.id.btn_lock, R.id.btn_unlock, R.id.btn_audio_track,
            R.id.btn_subtitle, R.id.btn_scale, R.id.btn_brightness, R.id.btn_volume
        )) {
            // A button missing from the layout is skipped.
            findCachedView(id)?.setOnClickListener(this)
        }
        findCachedView(R.id.btn_volume)?.setOnLongClickListener(PlayerLongClickListener(0, this))
        findCachedView(R.id.btn_ab_repeat)?.setOnLongClickListener(PlayerLongClickListener(1, this))
        setUpGestures()
        // Background play: VideoService reads "bg" when the player is left.
        val records = getSharedPreferences("Files_Records", Context.MODE_PRIVATE)
        (findCachedView(R.id.cb_background_play) as CompoundButton).apply {
            isChecked = records.getBoolean("bg", false)
            setOnCheckedChangeListener { _, on -> records.edit().putBoolean("bg", on).apply() }
        }

        // Playback is asked for once the service is bound, since the "1" a list sends with the
        // start of this screen is lost while the service is not yet running.
        startPlayback = savedInstanceState == null
        val intent = Intent(this, VideoService::class.java)
        // Started as well as bound, so the service keeps running after onDestroy unbinds it, which
        // background play needs.
        startService(intent)
        // Records whether binding succeeded; onDestroy unbinds only then.
        bound = bindService(intent, connection, Context.BIND_AUTO_CREATE)
    }

    private fun onServiceBound(videoService: VideoService) {
        val playerView = findCachedView(R.id.player_view) as MyCustomPlayerView
        // With no player yet the view stays empty.
        videoService.player?.let { playerView.player = QueuePlayer(it) }

        observe(videoService.currentVideo, VideoInfoObserver<ModelVideo>(this))
        observe(videoService.seekPositionData, SeekTimeObserver<Long>(this))
        observe(videoService.videoWidthData, ScaleModeObserver<Int>(this))
        // Two observers on the same data, told apart by their first argument.
        observe(videoService.playingState, PlayerStateObserver<Boolean>(0, this))
        observe(videoService.playingState, PlayerStateObserver<Boolean>(1, this))
        // layout_ab_repeat must exist; the non-null assertion throws otherwise.
        ABRepeatController(this, videoService, findCachedView(R.id.layout_ab_repeat)!!)

        if (startPlayback) {
            // Cleared before the broadcast so a later rebind does not ask for playback again.
            startPlayback = false
            sendBroadcast(Intent("1"))
        }
        showTutorial()
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> observe(data: LiveData<T>?, observer: Observer<*>) {
        // Unchecked: each observer's type must match the data it is given, or the failure comes at
        // delivery time.
        data?.observe(this, observer as Observer<in T>)
    }

    /**
     * The controller's buttons go through the service: play and pause as the "1" and "2"
     * broadcasts (so audio focus is asked for), previous and next through the queue.
     */
    private inner class QueuePlayer(player: Player) : ForwardingPlayer(player) {
        override fun play() = sendBroadcast(Intent("1"))

        override fun pause() = sendBroadcast(Intent("2"))

        override fun seekToPrevious() {
            service?.let { launchOnIo(GotoPreviousVideoCoroutine(it, null)) }
        }

        override fun seekToNext() {
            // With the random repeat mode (3) the next video is a random one from the queue.
            if (AppPrefs.sharedPreferences == null) {
                AppPrefs.sharedPreferences = getSharedPreferences("Files_Records", Context.MODE_PRIVATE)
            }
            // An unset mode reads as 1, and a null preferences object compares unequal to 3, so
            // both end in playNext.
            if (AppPrefs.sharedPreferences?.getInt("repeatmode", 1) == 3) {
                service?.let { launchOnIo(PlayShuffledVideoCoroutine(it, null)) }
            } else {
                service?.playNext()
            }
        }

        /**
         * Previous and next are always reported available, because the service keeps the queue;
         * without both overrides the controller would disable those buttons whenever the wrapped
         * player has no item before or after.
         */
        override fun isCommandAvailable(command: Int) =
            command == Player.COMMAND_SEEK_TO_PREVIOUS || command == Player.COMMAND_SEEK_TO_NEXT ||
                super.isCommandAvailable(command)

        override fun getAvailableCommands(): Player.Commands = super.getAvailableCommands().buildUpon()
            .add(Player.COMMAND_SEEK_TO_PREVIOUS).add(Player.COMMAND_SEEK_TO_NEXT).build()
    }

    /** Starts one of the app.playback coroutines (suspend lambdas over a scope) on the IO dispatcher. */
    @Suppress("UNCHECKED_CAST")
    private fun launchOnIo(coroutine: Any) {
        // The argument must be a suspend CoroutineScope.() -> Unit; anything else fails only when
        // the coroutine runs.
        CoroutineScope(Dispatchers.IO).launch(block = coroutine as suspend CoroutineScope.() -> Unit)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_lock -> setLocked(true)
            R.id.btn_unlock -> setLocked(false)
            R.id.btn_ab_repeat -> findCachedView(R.id.layout_ab_repeat)?.let {
                it.visibility = if (it.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
            R.id.btn_favourite -> {
                // Before the first video is observed, the button does nothing.
                val video = currentVideo ?: return
                // The observed current video brings the new state back to the icon.
                CoroutineScope(Dispatchers.IO).launch {
                    // Writes a copy with the flag flipped; the icon is not touched here.
                    NixonDatabase.getInstance(this@VideoPlayerActivity).getDao()
                        .updateVideo(video.copy(isFavourite = !video.isFavourite))
                }
            }
            R.id.btn_audio_track -> showAudioTracks()
            R.id.btn_subtitle -> AudioPickerDialog().apply {
                filterGroup = subtitleFilter()
                setOnFilesPickedListener(SubtitleLoader(this@VideoPlayerActivity))
            }.show(supportFragmentManager, "subtitles")
            R.id.btn_scale -> setScaleMode(true)
            R.id.btn_brightness -> BrightnessDialog(this).show()
            R.id.btn_volume -> showVolumeDialog()
        }
    }

    /** The picker lists folders and only the subtitle files SubtitleLoader knows a type for. */
    private fun subtitleFilter() = FilterGroup(FilterGroup.Section().apply {
        title = getString(R.string.title_select_subtitle)
        items = listOf(".srt", ".ssa", ".ass", ".vtt", ".ttml", ".dfxp", ".xml").map { KeyValue(it, R.drawable.ic_file) }
    })

    private fun setLocked(locked: Boolean) {
        lock.enabled = locked
        val playerView = findCachedView(R.id.player_view) as MyCustomPlayerView
        // The controller is hidden and then disabled, so a tap cannot bring it back while locked.
        if (locked) playerView.hideController()
        playerView.useController = !locked
        findCachedView(R.id.layout_top_bar)?.visibility = if (locked) View.GONE else View.VISIBLE
        findCachedView(R.id.btn_unlock)?.visibility = if (locked) View.VISIBLE else View.GONE
    }

    /** Applies scaleMode to the player view; with next, moves on to the following mode first. */
    fun setScaleMode(next: Boolean) {
        if (next) {
            // Steps by ordinal and wraps: from Crop (2), (2 + 1) % 3 = 0 gives HundredPercent.
            scaleMode = ScaleMode.values()[(scaleMode.ordinal + 1) % ScaleMode.values().size]
            AppPrefs.showMessage(this, getString(scaleMode.label))
        }
        (findCachedView(R.id.player_view) as MyCustomPlayerView).resizeMode = scaleMode.resizeMode
    }

    private fun pipParams(): PictureInPictureParams? {
        // PictureInPictureParams exists from API 26 only.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return null
        val builder = PictureInPictureParams.Builder()
        val width = service?.videoWidth ?: -1
        val height = service?.videoHeight ?: -1
        // The platform accepts ratios from 1:2.39 to 2.39:1 only.
        if (width > 0 && height > 0 && width * 100 / height in 42..239) {
            builder.setAspectRatio(Rational(width, height))
        }
        return builder.build()
    }

    /** Gives the picture-in-picture window the aspect ratio of the current video. */
    fun updatePipParams() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            pipParams()?.let { setPictureInPictureParams(it) }
        }
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // Picture-in-picture starts only while a video plays and only on devices with the feature.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && service?.player?.isPlaying == true &&
            packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
        ) {
            pipParams()?.let { enterPictureInPictureMode(it) }
        }
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        val playerView = findCachedView(R.id.player_view) as MyCustomPlayerView
        if (isInPictureInPictureMode) playerView.hideController()
        // Leaving picture-in-picture does not undo a lock.
        playerView.useController = !isInPictureInPictureMode && !lock.enabled
        findCachedView(R.id.layout_top_bar)?.visibility =
            if (isInPictureInPictureMode || lock.enabled) View.GONE else View.VISIBLE
    }

    /** The pause ad's views are dropped from their cover once the ad is closed. */
    fun onPauseAdClosed() {
        (findCachedView(R.id.player_pause_ad_cover) as RelativeLayout?)?.removeAllViews()
    }

    private fun showAudioTracks() {
        val tracks = service?.trackOptions
        // Covers both no service and a video without audio tracks.
        if (tracks.isNullOrEmpty()) {
            AppPrefs.showMessage(this, getString(R.string.msg_no_audio_tracks))
            return
        }
        val adapter = AudioTrackAdapter()
        adapter.tracks = ArrayList(tracks)
        // A track option holds the renderer index and the track group index.
        adapter.listener = AudioTrackAdapter.TrackSelectListener { _, rendererIndex, groupIndex ->
            val selector = service?.trackSelector ?: return@TrackSelectListener
            val groups = selector.currentMappedTrackInfo?.getTrackGroups(rendererIndex)
                ?: return@TrackSelectListener
            selector.setParameters(
                selector.buildUponParameters().setOverrideForType(TrackSelectionOverride(groups.get(groupIndex), 0))
            )
        }
        val fragment = AudioTracksFragment(adapter)
        adapter.dialog = fragment
        fragment.show(supportFragmentManager, getString(R.string.title_audio_tracks))
    }

    private fun showVolumeDialog() {
        volumeDialog.show()
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        volumeDialog.findViewById<SeekBar>(R.id.seekbar)?.progress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        handler.removeCallbacks(volumeDialogHider)
        // The dialog hides 2 s after the last change; each key press restarts the wait.
        handler.postDelayed(volumeDialogHider, 2000L)
    }

    /** The volume keys (also passed on by VolumeDialog) change the volume and show the dialog. */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            audioManager.adjustStreamVolume(
                AudioManager.STREAM_MUSIC,
                if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) AudioManager.ADJUST_RAISE else AudioManager.ADJUST_LOWER,
                0
            )
            showVolumeDialog()
            // Consumed so the system does not adjust the volume a second time.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * On the video surface: a tap shows or hides the controls; a double tap on the left or right
     * half skips 10 s back or on ("25"/"24"); a sideways swipe seeks in 0.5 s steps ("15"/"14");
     * an up or down swipe sets the brightness on the left half and the volume on the right half.
     */
    private fun setUpGestures() {
        val playerView = findCachedView(R.id.player_view) as MyCustomPlayerView
        val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
            private var axis = 0
            private var distance = 0f

            override fun onDown(e: MotionEvent): Boolean {
                // Each gesture starts with no axis chosen and no seek distance.
                axis = 0
                distance = 0f
                return true
            }

            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                // The tap is still consumed while locked, so it does nothing.
                if (lock.enabled) return true
                if (playerView.isControllerVisible) playerView.hideController() else playerView.showController()
                return true
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                if (lock.enabled) return true
                val forward = e.x > playerView.width / 2
                sendBroadcast(Intent(if (forward) "24" else "25"))
                findCachedView(if (forward) R.id.view_forward else R.id.view_rewind)?.visibility = View.VISIBLE
                handler.removeCallbacks(seekOverlayHider)
                handler.postDelayed(seekOverlayHider, 600L)
                return true
            }

            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, dx: Float, dy: Float): Boolean {
                // While locked the scroll is not consumed.
                if (lock.enabled || e1 == null) return false
                // Fixed by the first scroll event of the gesture: 1 horizontal seek, 2 vertical on
                // the left half (brightness), 3 vertical on the right half (volume).
                if (axis == 0) axis = if (Math.abs(dx) > Math.abs(dy)) 1 else if (e1.x < playerView.width / 2) 2 else 3
                when (axis) {
                    1 -> {
                        // dx is the previous position minus the current one, so subtracting makes
                        // a rightward move positive.
                        distance -= dx
                        // One 0.5 s step for every 20 px of the swipe.
                        while (Math.abs(distance) >= 20f) {
                            // Example: a 50 px move right sends "14" twice and keeps 10 px toward
                            // the next step.
                            sendBroadcast(Intent(if (distance > 0) "14" else "15"))
                            distance -= if (distance > 0) 20f else -20f
                        }
                        findCachedView(R.id.tv_seeking)?.visibility = View.VISIBLE
                    }
                    // dy is positive when the finger moves up; a swipe over the whole view height
                    // changes the level by 1.
                    2 -> changeBrightness(dy / playerView.height)
                    3 -> changeVolume(dy / playerView.height)
                }
                handler.removeCallbacks(gestureOverlayHider)
                handler.postDelayed(gestureOverlayHider, 1000L)
                return true
            }
        }
        touchListener = GestureTouchListener(
            playerView.videoSurfaceView,
            GestureDetector(this, gestureListener),
            doubleTapPlayPause = true,
            doubleSwipeVolume = true,
            doubleSwipeLuminance = true
        )
        playerView.videoSurfaceView?.setOnTouchListener(touchListener)
    }

    private fun changeBrightness(fraction: Float) {
        val attributes = window.attributes
        // A negative value means the window follows the system level; 0.5 is then taken as the
        // start.
        val current = if (attributes.screenBrightness < 0f) 0.5f else attributes.screenBrightness
        // Kept in 0.01..1, so the swipe always leaves a positive override.
        attributes.screenBrightness = (current + fraction).coerceIn(0.01f, 1f)
        window.attributes = attributes
        // Example: 0.456 shows as 45.
        val percent = (attributes.screenBrightness * 100).toInt()
        (findCachedView(R.id.seekbar_brightness) as SeekBar).apply { visibility = View.VISIBLE; progress = percent }
        (findCachedView(R.id.tv_brightness) as TextView).apply {
            visibility = View.VISIBLE
            text = getString(R.string.label_brightness, percent)
        }
    }

    /**
     * The level is kept as a fraction between events so small moves add up; with max 15, a move of
     * 2% of the view height adds 0.3.
     */
    private var volumeLevel = -1f

    private fun changeVolume(fraction: Float) {
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // Re-read from the stream when it was changed elsewhere, e.g. by the volume keys, and on
        // first use.
        if (volumeLevel < 0f || volumeLevel.toInt() != audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) {
            volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat()
        }
        volumeLevel = (volumeLevel + fraction * max).coerceIn(0f, max.toFloat())
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeLevel.toInt(), 0)
        (findCachedView(R.id.seekbar_volume) as SeekBar).apply {
            visibility = View.VISIBLE
            this.max = max
            progress = volumeLevel.toInt()
        }
        (findCachedView(R.id.tv_volume) as TextView).apply {
            visibility = View.VISIBLE
            text = getString(R.string.label_volume, volumeLevel.toInt())
        }
    }

    /** First use only: one hint per control; TutorialHintListener marks the tutorial as done. */
    private fun showTutorial() {
        val preferences = getSharedPreferences("Files_Records", Context.MODE_PRIVATE)
        // An unset flag counts as first use.
        if (!preferences.getBoolean("first_time_use", true)) return
        val sequence = MaterialShowcaseSequence(this)
        sequence.setOnItemShownListener(TutorialHintListener(this, preferences))
        val dismiss = getString(R.string.tutorial_dismiss)
        for ((id, text) in listOf(
            R.id.player_view to R.string.tutorial_gestures,
            R.id.btn_ab_repeat to R.string.tutorial_ab_repeat,
            R.id.btn_favourite to R.string.tutorial_favourite,
            R.id.btn_audio_track to R.string.tutorial_audio_track,
            R.id.btn_subtitle to R.string.tutorial_subtitle,
            R.id.btn_scale to R.string.tutorial_scale,
            R.id.btn_brightness to R.string.tutorial_brightness,
            R.id.btn_volume to R.string.tutorial_volume,
            R.id.btn_lock to R.string.tutorial_lock,
            R.id.btn_unlock to R.string.tutorial_unlock
        )) {
            sequence.addSequenceItem(findCachedView(id), getString(text), dismiss)
        }
        sequence.start()
    }

    override fun onStop() {
        super.onStop()
        // Pauses unless background play ("bg") is on; the service decides. A rotation is no leave.
        if (!isChangingConfigurations) sendBroadcast(Intent("16"))
    }

    override fun onDestroy() {
        // Drops pending hides so none runs against a destroyed screen.
        handler.removeCallbacksAndMessages(null)
        (findCachedView(R.id.player_view) as MyCustomPlayerView?)?.player = null
        // The service outlives this screen; its position listener is cleared here.
        service?.positionListener = null
        if (bound) unbindService(connection)
        service = null
        super.onDestroy()
    }
}
