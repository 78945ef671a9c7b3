package com.jaldezo.sdplayer.services

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.media.AudioManager
import android.net.Uri
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.support.v4.media.session.MediaSessionCompat
import android.util.Log

import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat
import androidx.media.app.NotificationCompat.MediaStyle

import app.player.overlay.ABRepeatListener
import app.model.TrackOption
import app.media.delete.AppPrefs as Utils

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MergingMediaSource
import com.google.android.exoplayer2.source.SingleSampleMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.DefaultTrackNameProvider
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.video.VideoSize

import com.jaldezo.sdplayer.R
import com.jaldezo.sdplayer.core.database.NixonDatabase
import com.jaldezo.sdplayer.models.ModelVideo
import com.jaldezo.sdplayer.tabVideo.VideoPlayerActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.io.File

/**
 * Bound lifecycle service that owns one ExoPlayer and loads whatever the current-video LiveData
 * points to. It keeps a media notification in step with playWhenReady and turns string-action
 * broadcasts into player commands. Clients bind, get the instance through ServiceBinder, then read
 * its LiveData fields or set the A-B repeat fields directly.
 */
class VideoService : LifecycleService(), AudioManager.OnAudioFocusChangeListener {

    /**
     * Assigned in onCreate; it posts and updates notification id 2 and creates the channel those
     * notifications use.
     */
    var notificationManager: NotificationManagerCompat? = null

    /**
     * Created at the end of onCreate. Its token is attached to both notification styles and stays
     * null until then.
     */
    var mediaSession: MediaSessionCompat? = null

    /**
     * Path of the source last handed to the player. The currentVideo observer compares against it
     * so that a re-emission of the same video does not reload and reset playback.
     */
    var currentPath: String? = null
    /**
     * Holds -1 until the player first reports a video size; written together with videoWidth by
     * the size listener.
     */
    var videoHeight = -1
    var videoWidth = -1
    /**
     * Posted with each reported width so observers can follow it. It starts at 0, unlike the -1
     * default of the plain fields.
     */
    var videoWidthData = MutableLiveData<Int>(0)
    /**
     * Receives the A and B positions. In this code it is only told when progressRunnable clears
     * the repeat, and both calls then carry -1.
     */
    @JvmField
    var positionListener: ABRepeatListener? = null
    /**
     * A-B repeat start in milliseconds; -1 means unset. updateLoopTimer only starts the check when
     * both ends are set.
     */
    @JvmField
    var loopStart = -1L
    /**
     * A-B repeat end in milliseconds; -1 means unset. Reaching or passing it while playing seeks
     * back to loopStart.
     */
    @JvmField
    var loopEnd = -1L

    /**
     * A single shared observer registered in onCreate with the service as lifecycle owner, so the
     * observation ends when the service is destroyed. playNext, the previous action and random
     * repeat read queue.value.
     */
    object QueueObserver : Observer<List<ModelVideo>> {
        override fun onChanged(list: List<ModelVideo>?) {
            // no-op; observing keeps the queue value up to date
        }
    }

    /**
     * Main-looper handler created in onCreate. It runs progressRunnable, so the loop check and its
     * seeks happen on the main thread.
     */
    var handler: Handler? = null

    // A-B repeat: jumps back to the loop start once the loop end is reached
    val progressRunnable: Runnable by lazy { Runnable {
        // Once paused, the A-B repeat is cleared and the runnable returns without rescheduling, so
        // the check stops. Both listener calls pass -1 because loopEnd was reset just before.
        if (playingState.value == false) {
            loopEnd = -1L
            loopStart = -1L
            positionListener?.onAPositionChanged(loopEnd)
            positionListener?.onBPositionChanged(loopEnd)
            return@Runnable
        }
        else {
            // The position is compared only when both ends are set. With one end unset the
            // runnable still keeps rescheduling while playing.
            if (loopStart != -1L && loopEnd != -1L) {
                val position = player?.currentPosition ?: 0L
                // Example: with A = 30000 and B = 45000, a tick that reads 45400 seeks back to
                // 30000. Ticks are a second apart, so playback can run up to about a second past
                // B.
                if (position >= loopEnd) {
                    //seek to a.
                    player?.seekTo(loopStart)


                }
            }
        }

        // While playing, the runnable reschedules itself every 1000 ms. updateLoopTimer removes it
        // by clearing all of the handler's callbacks.
        handler?.postDelayed(progressRunnable, 1000L)

    }
    }

    /**
     * Queue rows from the DAO, assigned in onCreate; null before then.
     */
    @JvmField
    var queue: LiveData<List<ModelVideo>>? = null
    /**
     * The DAO's current-video row. Changes to it decide what the player loads, and the
     * notifications and next/previous logic read its value.
     */
    @JvmField
    var currentVideo: LiveData<ModelVideo>? = null

    /**
     * Returned from onBind. getService hands the client the service object itself, which only
     * works for a client in the same process.
     */
    inner class ServiceBinder : Binder() {

        /**
         * The client can then call playNext, addSubtitle or updateLoopTimer directly.
         */
        fun getService(): VideoService = this@VideoService
    }

    /**
     * Target of the last step seek from the receiver, posted so a UI can move its seek bar. It is
     * the computed target as it was passed to seekTo.
     */
    val seekPositionData = MutableLiveData<Long>(0)
    @JvmField
    val playingState = MutableLiveData<Boolean>(false)

    /**
     * One binder instance serves every bind.
     */
    val binder: ServiceBinder = ServiceBinder()


    override fun onBind(intent: Intent): IBinder? {

        // The super call lets LifecycleService move its lifecycle to started. The LiveData
        // observers registered in onCreate need that before they receive values.
        super.onBind(intent)
        return binder
    }


    /**
     * The order matters. The channel exists before any notification is posted, the track selector
     * is configured before the player is built with it, and the player exists before the
     * listeners, receiver and session connector attach to it.
     */
    override fun onCreate() {
        super.onCreate()

        Log.d("MY_DEBUG_TAG", "VIDEO SERVICE onCreate")

        handler = Handler(this.mainLooper)

        // A fresh list is made here so the READY branch of the state listener can clear and refill
        // it.
        trackOptions = ArrayList()

        // Android 8 and later require the channel before any notification is posted on it; it is
        // created at low importance.
        notificationManager = NotificationManagerCompat.from(this)
        // The notifications below are posted on this channel, which must exist from Android 8 on.
        notificationManager?.createNotificationChannel(
            NotificationChannelCompat.Builder("Background playing", NotificationManagerCompat.IMPORTANCE_LOW)
                .setName(getString(R.string.video_channel_name)).build()
        )

        // The preferred text language is set on the lazily built selector before the player is
        // built with the same instance.
        var parameters = DefaultTrackSelector.ParametersBuilder().setPreferredTextLanguage("en").build()
        this.trackSelector.setParameters(parameters)

        val renderersFactory = DefaultRenderersFactory(this)
        // Extension renderers are added when available, while the core decoders keep preference
        // over them.
        renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)

        // Used only by the player's default source factory. Sources set through buildMediaSource
        // bring their own extractors factory.
        val extractorsFactory = DefaultExtractorsFactory()

        // Passing the shared trackSelector makes its currentMappedTrackInfo describe this player's
        // tracks, which the READY branch relies on.
        player = SimpleExoPlayer.Builder(this, renderersFactory, extractorsFactory).setTrackSelector(trackSelector)

            .build()

        val db = NixonDatabase.getInstance(this).getDao()

        // Both LiveData objects come from the same DAO, fetched once here.
        queue = db.getVideoQueue()
        currentVideo = db.getCurrentVideoLive()

        // Observing with the service as owner keeps queue.value filled while the service is
        // started.
        queue?.observe(this, QueueObserver)

        // Every change to the current row flows through here, so other components switch videos by
        // updating the database rather than calling the player.
        currentVideo?.observe(this, object : Observer<ModelVideo> {

            override fun onChanged(videoModel: ModelVideo?) {

                Log.d("MY_DEBUG_TAG", "current VIDEO changed " + videoModel?.path)

                // A null row or a null path returns at once and leaves currentPath untouched.
                var path =
                    videoModel?.path ?: return

                // Only a new path reloads. playWhenReady is not changed here, so the new video
                // starts on its own only if the player was already set to play.
                if (path != currentPath) {

                    player?.setMediaSource(buildMediaSource(path))
                    player?.prepare()

                    // The recent-list insert runs on the IO dispatcher because DAO writes can't
                    // run on the main thread.
                    CoroutineScope(Dispatchers.IO).launch {
                        NixonDatabase.getInstance(this@VideoService).getDao().addToRecent(videoModel)

                    }

                }
                // Updated even when unchanged, which has no effect in that case.
                currentPath = path
            }

        })

        // Handles notification updates, the audio track list and end-of-media repeat in one
        // callback.
        player?.addListener(object : Player.Listener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {

                // postValue means observers see the new value on a later main-thread pass, not
                // within this callback.
                playingState.postValue(playWhenReady)


                // While set to play, the notification shows Pause and the service goes foreground.
                // Otherwise it shows Play and may leave foreground.
                if (playWhenReady) {

                    // Action "11" is not in this service's own filter, so only other receivers can
                    // react to it.
                    sendBroadcast(Intent("11"))

                    // With no current row, no notification is built or posted and the service's
                    // foreground state is unchanged.
                    val currentItem = currentVideo?.value

                    if (currentItem != null) {

                        val videoName = currentItem.name
                        val folderName = currentItem.folderName

                        // The bitmap is decoded anew on each state change.
                        val largeIcon = BitmapFactory.decodeResource(resources, R.drawable.pinkplayer)

                        // The channel id must match the one created in onCreate, or the
                        // notification is not shown on Android 8 and later.
                        val builder = NotificationCompat.Builder(
                            this@VideoService, "Background playing"
                        ).setSmallIcon(R.drawable.pinkplayer)
                            .setContentTitle(videoName)
                            .setContentText(folderName)
                            .setLargeIcon(largeIcon)
                            .addAction(
                                R.drawable.ic_previous,
                                "Previous",
                                PendingIntent.getBroadcast(
                                    this@VideoService, 1, Intent().apply {
                                        // Handled by the receiver's "4" branch. All three action
                                        // PendingIntents use request code 1 but stay distinct
                                        // because their actions differ.
                                        action = "4"
                                    }, DEFAULT_FLAGS
                                )
                            )
                            .addAction(
                                R.drawable.ic_pause,
                                "Pause",
                                PendingIntent.getBroadcast(
                                    this@VideoService, 1, Intent().apply {
                                        // Handled by the receiver's "2" branch, which pauses and
                                        // may abandon audio focus.
                                        action = "2"
                                    }, DEFAULT_FLAGS
                                )
                            )
                            .addAction(
                                R.drawable.ic_next,
                                "Next",
                                PendingIntent.getBroadcast(
                                    this@VideoService, 1, Intent().apply {
                                        // Handled by the receiver's "5" branch, which calls
                                        // playNext.
                                        action = "5"
                                    }, DEFAULT_FLAGS
                                )
                            )
                            .setStyle(
                                MediaStyle().setShowActionsInCompactView(0, 1, 2)
                                    .setMediaSession(mediaSession?.sessionToken
                                    )


                            )

                            .setContentIntent(
                                PendingIntent.getActivity(
                                    this@VideoService,
                                    1,
                                    Intent(
                                        this@VideoService,
                                        VideoPlayerActivity::class.java
                                    ).apply {
                                        // Needed because the activity is started from outside any
                                        // activity context.
                                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    },
                                    DEFAULT_FLAGS
                                )
                            )
                            .setPriority(NotificationCompat.PRIORITY_MIN)
                            .setSound(null)


                        val foregroundNotification = builder.build()
                        // Posting id 2 and then starting foreground with the same id updates one
                        // notification rather than showing two.
                        notificationManager?.notify(2, foregroundNotification)
                        // Removes any notification with id 1; none is posted in this class.
                        notificationManager?.cancel(1)
                        startForeground(2, foregroundNotification)

                    }

                } else {


                    // Paused branch: the same layout is rebuilt with a Play action and a sub text,
                    // and the notification is reposted under id 2.
                    val currentItem = currentVideo?.value

                    if (currentItem != null) {

                        val videoName = currentItem.name
                        val folderName = currentItem.folderName

                        val largeIcon = BitmapFactory.decodeResource(resources, R.drawable.pinkplayer)

                        val builder = NotificationCompat.Builder(
                            this@VideoService, "Background playing"
                        ).setSmallIcon(R.drawable.pinkplayer)
                            .setContentTitle(videoName)
                            .setContentText(folderName)
                            .setLargeIcon(largeIcon)
                            .addAction(
                                R.drawable.ic_previous,
                                "Previous",
                                PendingIntent.getBroadcast(
                                    this@VideoService, 1, Intent().apply {
                                        action = "4"
                                    }, DEFAULT_FLAGS
                                )
                            )

                            .addAction(
                                R.drawable.ic_play,
                                "Play",
                                PendingIntent.getBroadcast(
                                    this@VideoService, 1, Intent().apply {
                                        // Handled by the receiver's "1" branch, which requests
                                        // audio focus before playing.
                                        action = "1"
                                    }, DEFAULT_FLAGS
                                )
                            )
                            .addAction(
                                R.drawable.ic_next,
                                "Next",
                                PendingIntent.getBroadcast(
                                    this@VideoService, 1, Intent().apply {
                                        action = "5"
                                    }, DEFAULT_FLAGS
                                )
                            )


                            .setContentIntent(
                                PendingIntent.getActivity(
                                    this@VideoService,
                                    1,
                                    Intent(
                                        this@VideoService,
                                        VideoPlayerActivity::class.java
                                    ).apply {
                                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    },
                                    DEFAULT_FLAGS
                                )
                            )

                            .setStyle(
                                MediaStyle().setShowActionsInCompactView(0, 1, 2)
                                    .setMediaSession(mediaSession?.sessionToken
                                    )


                            )


                            .setSubText(currentItem.folderName)
                            .setPriority(NotificationCompat.PRIORITY_MIN)
                            .setSound(null)


                        val foregroundNotification = builder.build()
                        // This replaces the Pause version in place, since it uses the same id.
                        notificationManager?.notify(2, foregroundNotification)

                        // Preferences are read through a shared field that is filled lazily from
                        // the "Files_Records" file. The same check appears in three places.
                        if (Utils.sharedPreferences == null)
                            Utils.sharedPreferences =
                                this@VideoService.getSharedPreferences("Files_Records", Context.MODE_PRIVATE)
                        // Missing key defaults to false.
                        var bg =
                            Utils.sharedPreferences?.getBoolean("bg", false) ?: false

                        // stopForeground takes "remove notification". With bg false the Play
                        // notification is removed as the service leaves foreground; with bg true
                        // it stays visible but can be dismissed.
                        stopForeground(!bg)

                    }

                }

                // The audio track list is rebuilt each time the player reaches READY. Each TrackOption
                // holds the renderer index, a display name and the group index. Any exception,
                // such as null mapped track info, is swallowed and can leave the list partly
                // filled.
                if (playbackState == Player.STATE_READY) {

                    try {

                        trackOptions?.clear()
                        // Read after clear, so an exception anywhere below leaves only the entries
                        // added before it.
                        val mappedTrackInfo = trackSelector.currentMappedTrackInfo

                        // Walks renderer i, then group j, then format k. Only audio renderers add
                        // entries, one per format.
                        for (i in 0 until mappedTrackInfo!!.rendererCount) {

                            val trackType = mappedTrackInfo.getRendererType(i)
                            val trackGroupArray: TrackGroupArray = mappedTrackInfo.getTrackGroups(i)

                            for (j in 0 until trackGroupArray.length) {

                                var trackGroup = trackGroupArray.get(j)

                                for (k in 0 until trackGroup.length) {

                                    var trackFormat = trackGroup.getFormat(k)

                                    // Example: a file with one audio renderer at index 1 and two
                                    // single-format groups yields (1, name, 0) and (1, name, 1).
                                    var trackName =
                                        DefaultTrackNameProvider(resources).getTrackName(trackFormat)

                                    if (trackType == C.TRACK_TYPE_AUDIO) {
                                        trackOptions?.add(TrackOption(i, trackName, j))
                                    }

                                }

                            }


                        }

                    } catch (e: Exception) {

                    }


                }

                // At the end of the media the repeat preference picks what happens next; with no
                // branch matching, playback just stays ended.
                if (playbackState == Player.STATE_ENDED) {


                    if (Utils.sharedPreferences == null)
                        Utils.sharedPreferences =
                            this@VideoService.getSharedPreferences("Files_Records", Context.MODE_PRIVATE)
                    // Missing key gives 1. A stored value other than 1, 2 or 3 matches no branch
                    // and does nothing.
                    var repeatMode =
                        Utils.sharedPreferences?.getInt("repeatmode", 1) ?: 4

                    when (repeatMode) {

                        1 -> {

                            // Mode 1 advances through the queue and wraps to the first item after
                            // the last.
                            playNext()

                        }

                        2 -> {

                            // Mode 2 restarts the same video and plays it again.
                            player?.seekTo(0)
                            player?.playWhenReady = true

                        }

                        // Mode 3 picks uniformly from the whole queue, which can pick the current
                        // video again.
                        3 -> {
                            // play a random video from the queue
                            CoroutineScope(Dispatchers.IO).launch {

                                val currentQueue = queue?.value
                                if (!currentQueue.isNullOrEmpty()) {
                                    // playVideo is the file-level wrapper that passes no result
                                    // listener.
                                    playVideo(this@VideoService, currentQueue.random())
                                }

                            }

                        }

                    }


                }

            }

        })

        // A second listener kept apart for size tracking. Its surface and first-frame callbacks do
        // nothing.
        player?.addListener(object : Player.Listener {
            override fun onSurfaceSizeChanged(
                surfaceWidth: Int,
                surfaceHeight: Int
            ) {

            }

            override fun onRenderedFirstFrame() {

            }

            // Delegates to the four-argument overload in the same object, which uses only the
            // width and height.
            override fun onVideoSizeChanged(videoSize: VideoSize) =
                onVideoSizeChanged(videoSize.width, videoSize.height, videoSize.unappliedRotationDegrees, videoSize.pixelWidthHeightRatio)

            fun onVideoSizeChanged(
                videoWidth: Int,
                videoHeight: Int,
                unappliedRotationDegrees: Int,
                pixelWidthHeightRatio: Float
            ) {

                // The plain fields update at once, while videoWidthData reaches observers on a
                // later main-thread pass.
                this@VideoService.videoHeight = videoHeight
                this@VideoService.videoWidth = videoWidth
                videoWidthData.postValue(videoWidth)


            }
        })


        // Every action the receiver handles is listed here. A branch whose action is missing would
        // never run.
        var intentFilter = IntentFilter()

        intentFilter.addAction("1")
        intentFilter.addAction("2")
        intentFilter.addAction("3")
        intentFilter.addAction("4")
        intentFilter.addAction("5")
        intentFilter.addAction("14")
        intentFilter.addAction("15")
        intentFilter.addAction("12")
        intentFilter.addAction("16")
        intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
        intentFilter.addAction("24")
        intentFilter.addAction("25")

        // Kept in a field so onDestroy can unregister the same instance.
        controlReceiver = MediaControlReceiver()

        // On API 33 and later the registration is not exported. The wrapper below picks the call
        // by SDK level.
        ContextCompat.registerReceiver(
            this,
            controlReceiver,
            intentFilter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )


        // The session tag is the app name. The session is created after the player so the
        // connector can attach to it right away.
        mediaSession = MediaSessionCompat(this, getString(R.string.app_name))

        // The connector is not stored in a field. It links the session's transport controls and
        // state to the player.
        MediaSessionConnector(mediaSession!!).apply {
            setPlayer(player)
        }


    }

    /**
     * All playback commands, whether from notification buttons, other components or the service's
     * own focus callback, arrive here as broadcasts.
     */
    inner class MediaControlReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {

            // A null intent or a null action is ignored.
            when (val action = intent?.action ?: return) {

                "1" -> {

                    // Play: request AUDIOFOCUS_GAIN and start only when it is granted. The
                    // manager, attributes and request are kept so pause can abandon the same
                    // request.
                    audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager

                    //request audio focus and start player

                    audioAttributes = AudioAttributesCompat.Builder()
                        .setUsage(AudioAttributesCompat.USAGE_MEDIA)
                        .setContentType(AudioAttributesCompat.CONTENT_TYPE_MUSIC)
                        .build()


                    // The focus listener runs on the main looper. setWillPauseWhenDucked(true)
                    // stops the system from ducking on its own, so CAN_DUCK reaches
                    // onAudioFocusChange.
                    audioAttributes?.let { attributes ->

                        audioFocusRequest = AudioFocusRequestCompat.Builder(AudioManager.AUDIOFOCUS_GAIN)
                            .setAudioAttributes(attributes)
                            .setOnAudioFocusChangeListener(
                                this@VideoService,
                                Handler(
                                    Looper.getMainLooper()
                                )
                            )
                            .setWillPauseWhenDucked(true)
                            .build()

                        // A new request object replaces the previous one on each play.
                        val result = AudioManagerCompat.requestAudioFocus(audioManager!!, audioFocusRequest!!)


                        // Any result other than granted, including a delayed grant, leaves the
                        // player paused and shows a message.
                        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {

                            player?.playWhenReady = true

                        } else {

                            Utils.showMessage(this@VideoService, "audio focus not granted")

                        }

                    }


                }

                "2" -> {

                    // Pause always stops the player before deciding about focus.
                    player?.playWhenReady = false


                    // A pause caused by transient loss keeps the focus request, so a later
                    // AUDIOFOCUS_GAIN can resume playback.
                    if (!resumeOnFocus) {
                        //don't abandon focus if you just lost focus.
                        audioManager?.let { audioManager ->

                            audioFocusRequest?.let { audioFocusRequest ->

                                AudioManagerCompat.abandonAudioFocusRequest(audioManager, audioFocusRequest)

                            }


                        }

                    }


                }

                "3" -> {

                    // Toggle: exceptions thrown while checking the player are swallowed.
                    try {

                        // interchange play pause
                        player?.let {

                            // Re-broadcasting sends the toggle through the same play and pause
                            // branches, with their focus handling. isPlaying is false while
                            // buffering, so a toggle then sends "1".
                            sendBroadcast(if (it.isPlaying) Intent("2") else Intent("1"))

                        }

                    } catch (e: Exception) {

                    }

                }

                "4" -> {

                    //Previous video
                    Log.d("MY_DEBUG_TAG", "action previous")

                    // Previous wraps from the first item to the last. Example: in a queue of 5
                    // with the current video at index 0, index 4 plays.
                    CoroutineScope(Dispatchers.IO).launch {

                        val currentQueue: List<ModelVideo> = queue?.value ?: return@launch
                        val current: ModelVideo = currentVideo?.value ?: return@launch

                        // Matching is by id. A current video not in the queue gives -1, and
                        // nothing plays.
                        val currentIndex = currentQueue.indexOfFirst { it.id == current.id }

                        if (currentIndex > 0) {
                            playVideo(this@VideoService, currentQueue[currentIndex - 1])
                        } else if (currentIndex == 0) {
                            playVideo(this@VideoService, currentQueue[currentQueue.size - 1])
                        }

                    }

                }

                "5" -> {

                    Log.d("MY_DEBUG_TAG", "action next")

                    // Same wrap-around logic that ended media uses under repeat mode 1.
                    playNext()

                }

                "24", "25" -> {

                    //forward by 10secs
                    //rewind by 10secs

                    if (player == null || player?.duration == C.TIME_UNSET) {
                        // No step seek when there is no player or the duration is unknown.
                        return
                    }
                    if (player?.currentPosition == C.TIME_UNSET) {
                        return
                    }

                    // Ten-second step. Example: at 50000 ms, "24" seeks to 60000 and "25" to
                    // 40000.
                    val newPos = if (action == "24") {
                        (player?.currentPosition ?: 0L) + 10 * 1000
                    } else
                        (player?.currentPosition ?: 0L) - 10 * 1000

                    player?.seekTo(
                        newPos
                    )

                    // The same target passed to seekTo is posted for observers.
                    seekPositionData.postValue(newPos)


                }

                "14", "15" -> {


                    if (player == null || player?.duration == C.TIME_UNSET) {
                        return
                    }
                    if (player?.currentPosition == C.TIME_UNSET) {
                        return
                    }
                    // Half-second step: 1000 / 2 is 500 ms, so at 50000 ms "14" seeks to 50500 and
                    // "15" to 49500.
                    val newPos = if (action == "14") {
                        (player?.currentPosition ?: 0L) + 1000 / 2
                    } else
                        (player?.currentPosition ?: 0L) - 1000 / 2

                    player?.seekTo(
                        newPos
                    )

                    seekPositionData.postValue(newPos)

                }

                "12" -> {

                    // Shutdown: the player is released here, and onDestroy later releases the
                    // player and session again inside its try block.
                    Log.d("MY_DEBUG_TAG", "VIDEO SERVICE killing service")

                    //dismiss notification

                    player?.playWhenReady = false
                    player?.release()

                    // Removes the notification and leaves foreground before stopping, so nothing
                    // stays visible afterward.
                    stopForeground(true)
                    stopSelf()


                }

                "16" -> {

                    // Pauses unless the "bg" preference is true, so playback keeps going in the
                    // background only when the user enabled it.
                    Log.d("MY_DEBUG_TAG", "stop background playing")

                    if (Utils.sharedPreferences == null) Utils.sharedPreferences =
                        this@VideoService.getSharedPreferences("Files_Records", Context.MODE_PRIVATE)
                    // Comparing with != true also treats a missing preferences object as false.
                    if (Utils.sharedPreferences?.getBoolean("bg", false) != true) {

                        val intent = Intent("2")
                        sendBroadcast(intent)

                    }

                }

                // Sent by the system when audio output is about to switch to the speaker, for
                // example when headphones are unplugged.
                AudioManager.ACTION_AUDIO_BECOMING_NOISY -> {

                    // Pausing through "2" also runs the focus-abandon logic.
                    Utils.showMessage(this@VideoService, "Handset detached")

                    //When output detached pause automatically.
                    sendBroadcast(Intent("2"))

                }

                else -> Unit

            }

        }

    }

    var controlReceiver: MediaControlReceiver? = null
    /**
     * Set on the first play request. Before that, pause skips abandoning focus.
     */
    var audioManager: AudioManager? = null

    /**
     * Built on first access, which happens in onCreate before the player is created.
     */
    val trackSelector by lazy { DefaultTrackSelector(this) }

    /**
     * True only after a transient focus loss. It is cleared on regaining focus or on a full loss.
     */
    var resumeOnFocus = false

    var audioFocusRequest: AudioFocusRequestCompat? = null
    var audioAttributes: AudioAttributesCompat? = null


    @JvmField
    var player: ExoPlayer? = null

    /**
     * Audio tracks of the current media, rebuilt each time the player reaches READY.
     */
    var trackOptions: ArrayList<TrackOption>? = null
    val playingData = MutableLiveData<Boolean>(false)

    /**
     * Runs on the main looper. Each branch acts by broadcasting "1" or "2", so the receiver's play
     * and pause logic applies.
     */
    override fun onAudioFocusChange(focus: Int) {

        when (focus) {

            AudioManager.AUDIOFOCUS_GAIN -> {

                // Resumes only when the pause came from a transient loss, not when the user
                // paused.
                if (resumeOnFocus) {

                    // resume playing
                    val intent = Intent("1")
                    sendBroadcast(intent)

                }
                resumeOnFocus = false

            }

            // Permanent loss: clearing resumeOnFocus first makes the "2" branch abandon focus and
            // prevents automatic resume.
            AudioManager.AUDIOFOCUS_LOSS -> {

                resumeOnFocus = false

                val intent = Intent("2")
                sendBroadcast(intent)

            }


            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {

                // Transient loss pauses and marks playback to resume on regaining focus.
                resumeOnFocus = true

                //stop playing for a while. (if no_focus_no_duck)

                val intent = Intent("2")
                sendBroadcast(intent)

            }


            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {

                // Treated like transient loss, because the focus request asked to pause when
                // ducked.
                resumeOnFocus = true

                val intent = Intent("2")
                sendBroadcast(intent)


            }
            else -> Unit
        }

    }

    /**
     * Plays the queue item after the current video, wrapping to the first. Example: in a queue of
     * 3 with the current video at index 2, index 0 plays; a current video missing from the queue
     * plays nothing.
     */
    fun playNext() {

        CoroutineScope(Dispatchers.IO).launch {

            val currentQueue: List<ModelVideo> = queue?.value ?: return@launch

            val currentVideo: ModelVideo = currentVideo?.value ?: return@launch


            // A linear search by id. The first match wins if ids repeat.
            var currentIndex = -1

            for (i in currentQueue.indices) {

                if (currentVideo.id == currentQueue[i].id) {

                    currentIndex = i
                    break

                }

            }

            // Exceptions from playVideo are swallowed.
            try {

                if (currentIndex != -1 && currentIndex + 1 < currentQueue.size) {

                    playVideo(this@VideoService, currentQueue[currentIndex + 1])

                } else if (currentIndex != -1 && currentIndex + 1 == currentQueue.size) {

                    //play the first video
                    playVideo(this@VideoService, currentQueue[0])

                }

            } catch (e: Exception) {


            }

        }


    }


    //function to load media given the path.
    fun buildMediaSource(mediaPath: String?): MediaSource {

        // The data source factory reads local file URIs; the string is used as its user agent.
        val dataSourceFactory = DefaultDataSourceFactory(this, "Nixon")

        // Constant bitrate seeking allows approximate seeks in files that carry no seek index.
        val extractorsFactory = DefaultExtractorsFactory().setConstantBitrateSeekingEnabled(true)

        // The path is wrapped as a file URI, so it must be a local file path.
        return ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
            .createMediaSource(Uri.fromFile(File("$mediaPath")))

    }

    /**
     * Call after changing loopStart or loopEnd. With both set, the first check runs after one
     * second; otherwise every pending callback on the handler is removed.
     */
    fun updateLoopTimer() {

        if (loopStart != -1L && loopEnd != -1L) {

            handler?.postDelayed(progressRunnable, 1000L)

        } else {

            handler?.removeCallbacksAndMessages(null)

        }

    }

    /**
     * Rebuilds the current video's source merged with a side-loaded subtitle and returns to the
     * position held before.
     */
    fun addSubtitle(uri: Uri, mimeType: String) {

        // Captured first, because replacing the media source resets the position.
        val position = if (player != null && player!!.currentPosition != C.TIME_UNSET)
            player!!.currentPosition
        else
            0L

        // The source is built from currentVideo's path, not from currentPath.
        val mediaSource = buildMediaSource(currentVideo?.value?.path)

        player?.let {


            val dataSourceFactory = DefaultDataSourceFactory(this, "exoplayer-codelab")

            // The language is null, and the forced flag marks the track as one for the selector to
            // favor.
            val subtitle = MediaItem.Subtitle(uri, mimeType, null, C.SELECTION_FLAG_FORCED)

            // A subtitle that fails to load ends its stream instead of raising a player error.
            val subtitleSource: MediaSource = SingleSampleMediaSource.Factory(dataSourceFactory)
                .setTreatLoadErrorsAsEndOfStream(true)
                .createMediaSource(subtitle, C.TIME_UNSET)

            // The merged source plays the video with the subtitle as an extra text track.
            val mediaSourceWithText: MediaSource = MergingMediaSource(mediaSource, subtitleSource)



            it.setMediaSource(mediaSourceWithText)


        }


        // Restores the captured position, or 0 when there was no player or the position was
        // unknown.
        player?.seekTo(
            position
        )

    }


    override fun onDestroy() {
        super.onDestroy()

        Log.d("MY_DEBUG_TAG", "VIDEO service ONDESTROY")

        try {

            // Each release sits in one try block, and any exception is swallowed.
            unregisterReceiver(controlReceiver)
            player?.playWhenReady = false
            player?.release()
            mediaSession?.release()

        } catch (e: Exception) {

        }

    }

    companion object {

        /**
         * An immutable flag is required for PendingIntents on Android 12 and later. None of these
         * intents are filled in by the sender.
         */
        private const val DEFAULT_FLAGS = PendingIntent.FLAG_IMMUTABLE

    }

}

/** The service's calls pass no result listener. */
private suspend fun playVideo(context: Context, video: ModelVideo) = app.dao.playVideo(context, video, null)

/** ExoPlayer 2.19 builds progressive sources from a MediaItem; the Uri is wrapped in one. */
private fun ProgressiveMediaSource.Factory.createMediaSource(uri: Uri) = createMediaSource(MediaItem.fromUri(uri))

/**
 * androidx core 1.5 has no registerReceiver with export flags: from Android 13 on the flag is
 * passed to the platform, before that the receiver is registered plainly.
 */
private object ContextCompat {
    const val RECEIVER_NOT_EXPORTED = Context.RECEIVER_NOT_EXPORTED

    // Returns the platform's result, a sticky intent or null, which the service ignores.
    fun registerReceiver(context: Context, receiver: BroadcastReceiver?, filter: IntentFilter, flags: Int) =
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) context.registerReceiver(receiver, filter, flags)
        else context.registerReceiver(receiver, filter)
}
