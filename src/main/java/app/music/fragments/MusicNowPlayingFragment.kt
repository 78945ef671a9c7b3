/*
 * Shows the playing track and its controls, driven by MusicService. onStart starts the service so
 * it keeps running once unbound; onResume binds to it and onStop unbinds. When the connection
 * arrives, the fragment observes the service's play state, current song, position and playback
 * state through its view lifecycle, then attaches click and seek listeners. Until that first
 * connection, the sleep timer is the only button that responds.
 */
package app.music.fragments

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import app.base.BaseFragment
import app.media.delete.AppPrefs
import app.media.delete.SleepTimerDialog
import com.jaldezo.sdplayer.R
import com.jaldezo.sdplayer.services.MusicService
import com.nasibhaider.roundimageview.RoundCornersImageView
import unnamed.PlayerClickListener

class MusicNowPlayingFragment : BaseFragment() {

    override fun getLayoutResId(): Int
        = R.layout.fragment_music_now_playing

    /**
     * Set when the service connects and cleared only in onServiceDisconnected, which Android calls
     * when the service's process is lost, not on unbindService; it can stay set after onStop.
     */
    @JvmField var musicService : MusicService? = null
    lateinit var btnFavourite : ImageView
    lateinit var timeElapsed : TextView
    lateinit var timeTotal : TextView
    lateinit var trackName : TextView
    lateinit var btnInfo : ImageView
    lateinit var btnShuffle : ImageView
    lateinit var btnSleepTimer : ImageView
    lateinit var btnVolume : ImageView
    lateinit var btnPrevious : ImageView
    lateinit var btnToggle : ImageView
    lateinit var btnNext : ImageView
    lateinit var btnEqualizer : ImageView
    lateinit var seekBar : SeekBar
    lateinit var logoImage : ImageView
    /**
     * Id of the shown track; null and -1 both mean none, and FavouriteClickListener ignores clicks
     * in either case.
     */
    @JvmField var currentId : Int ? = -1
    override fun isOverlayEnabled(): Boolean {
        return false
    }

    override fun onStart() {
        super.onStart()
        // Starting the service, not only binding it, keeps it alive after onStop unbinds the last
        // connection.
        val serviceIntent = Intent(activity , MusicService::class.java)
        activity?.startService(serviceIntent)
    }

    override fun onStop() {
        super.onStop()


            // unbindService throws IllegalArgumentException when this connection is not bound, for
            // example if the bind in onResume failed; swallowing it lets onStop finish.
            try {
                activity?.unbindService(serviceConnection)
            }catch (e : Exception){

            }

    }

    /**
     * The same connection object is passed to every bind and unbind, which is how unbindService
     * matches the earlier bindService.
     */
    val serviceConnection  = object : ServiceConnection{
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            // Binding succeeds only because the service returns a LocalBinder; any other binder type
            // makes this cast throw.
            musicService = (binder as MusicService.LocalBinder).getService()

            Log.d("MY_DEBUG_TAG" , "SERVICE CONNNECTED")

            // Observers are tied to the view lifecycle; a rebind in onResume first drops the ones
            // an earlier connection added to this view, so each is registered once.
            musicService?.isPlaying?.removeObservers(viewLifecycleOwner)
            musicService?.currentSong?.removeObservers(viewLifecycleOwner)
            musicService?.position?.removeObservers(viewLifecycleOwner)
            musicService?.isPlaying?.observe(viewLifecycleOwner , PlayPauseObserver(this@MusicNowPlayingFragment))
            musicService?.currentSong?.observe(viewLifecycleOwner , MusicInfoObserver(this@MusicNowPlayingFragment))
            musicService?.position?.observe(viewLifecycleOwner , ProgressObserver(this@MusicNowPlayingFragment))
            try {
                // Wrapped so that a failure here cannot stop the listener wiring below.
                musicService?.playbackState?.observe(viewLifecycleOwner,StateLogObserver.INSTANCE)
            }catch (e : Exception){

            }

            // Click and seek listeners are attached only inside onServiceConnected, so before the
            // first connection these buttons and the seek bar do nothing.
            btnShuffle.setOnClickListener(PlayerClickListener(1 , this@MusicNowPlayingFragment))
            btnVolume.setOnClickListener(PlayerClickListener(2 , this@MusicNowPlayingFragment))

            btnPrevious.setOnClickListener(PlayerClickListener(3 , this@MusicNowPlayingFragment))
            btnToggle.setOnClickListener(PlayerClickListener(4 , this@MusicNowPlayingFragment))
            btnNext.setOnClickListener(PlayerClickListener(5 , this@MusicNowPlayingFragment))
            btnEqualizer.setOnClickListener(PlayerClickListener(0 , this@MusicNowPlayingFragment))


            btnFavourite.setOnClickListener(FavouriteClickListener(this@MusicNowPlayingFragment))



            seekBar.setOnSeekBarChangeListener(SeekBarListener(this@MusicNowPlayingFragment))

        }

        // Not called after a normal unbind, only when the service's process stops unexpectedly.
        override fun onServiceDisconnected(name: ComponentName?) {
            musicService = null
        }

    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        btnFavourite = view.findViewById(R.id.btn_favourite)
        timeElapsed = view.findViewById(R.id.tv_time_elapsed)
        timeTotal = view.findViewById(R.id.tv_time_total)

        trackName = view.findViewById(R.id.tv_name)
        // Selection lets a long track name scroll as a marquee when the layout sets marquee
        // ellipsizing.
        trackName.isSelected = true

        btnInfo = view.findViewById(R.id.btn_info)
        btnShuffle = view.findViewById(R.id.btn_shuffle)
        btnSleepTimer = view.findViewById(R.id.btn_timer)
        btnVolume = view.findViewById(R.id.btn_mute)
        btnPrevious = view.findViewById(R.id.btn_previous)
        btnToggle = view.findViewById(R.id.btn_toggle)
        btnNext = view.findViewById(R.id.btn_next)
        btnEqualizer = view.findViewById(R.id.btn_equalizer)
        seekBar = view.findViewById(R.id.seekbar)
        // Keeps the ImageView held inside RoundCornersImageView, so the logo can be set on it
        // directly.
        logoImage = view.findViewById<RoundCornersImageView>(R.id.iv_logo).imageView

        try {
            // A missing "repeatmode" key yields 1 (repeat-all icon); 4 (repeat off) applies only
            // when getPrefs returns null. If anything throws, the layout's default icon stays.
            setRepeatModeIcon(AppPrefs.getPrefs(requireContext())?.getInt("repeatmode", 1) ?: 4)
        }catch (e : Exception){

        }



        btnSleepTimer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val dialogSleepTimer = SleepTimerDialog()
                // Shown through the child fragment manager, so the dialog belongs to this fragment
                // rather than the activity.
                dialogSleepTimer.show(childFragmentManager , "")
            }
        })
    }


    override fun onResume() {
        super.onResume()
        // Binding runs on every resume while unbinding runs in onStop; BIND_AUTO_CREATE creates
        // the service if it is not already running.
        val intent = Intent(activity , MusicService::class.java)

            activity?.bindService(intent , serviceConnection , Context.BIND_AUTO_CREATE)

    }
    /**
     * Maps a repeat mode to btnShuffle's icon: 1 repeat all, 2 repeat one, 3 shuffle, 4 repeat
     * off; any other value leaves the icon unchanged.
     */
    fun setRepeatModeIcon(mode: Int) {
        when (mode) {

            1 -> {
                btnShuffle.setImageResource(R.drawable.ic_repeat_all)

            }
            2 -> {
                btnShuffle.setImageResource(R.drawable.ic_repeat_one)

            }
            3 -> {
                btnShuffle.setImageResource(R.drawable.ic_shuffle)

            }

            4 -> {
                btnShuffle.setImageResource(R.drawable.ic_repeat_off)
            }
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            it.getString("param1")
            it.getString("param2")
        }
    }


    override fun onDestroy() {
        super.onDestroy()

    }
}
