package com.jaldezo.sdplayer.tabVideo

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.favourites.refreshMusics
import app.favourites.refreshVideos
import app.music.adapter.MusicsAdapter
import com.jaldezo.sdplayer.R
import com.jaldezo.sdplayer.core.MediaBaseActivity
import com.jaldezo.sdplayer.tabVideo.adapters.VideosAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Lists the favourite songs or the favourite videos. VideoPlaylistsFragment opens both with the
 * same class; the "pId" string extra ("Favourite music" / "Favourite videos") picks the list.
 * Pulling down reloads it through refreshMusics / refreshVideos, which also bind the adapter.
 */
class FavouritesBrowserActivity : MediaBaseActivity(), SwipeRefreshLayout.OnRefreshListener {

    lateinit var recyclerView: RecyclerView
    val musicAdapter: MusicsAdapter = MusicsAdapter(this)
    val videoAdapter: VideosAdapter = VideosAdapter(this)

    /** True for "Favourite music"; anything else shows the favourite videos. */
    private var showsMusic = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favourites_browser)
        recyclerView = findViewById(R.id.recycler_view)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // A missing extra becomes "", which is not FAVOURITE_MUSIC, so the screen shows the
        // favourite videos under an empty title.
        val pId = intent.getStringExtra("pId") ?: ""
        showsMusic = pId == FAVOURITE_MUSIC
        title = pId
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setOnRefreshListener(this)
        refresh()
    }

    override fun onRefresh() {
        refresh()
    }

    /** The query runs on IO; the refresh functions switch to Main for the views. */
    fun refresh() {
        // Set on Main before the IO launch so the spinner shows at once, also on the first load
        // from onCreate; nothing in this class sets it back to false.
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = true
        // A new scope per call, so pulling down during a running load starts a second query
        // instead of waiting for the first.
        CoroutineScope(Dispatchers.IO).launch {
            if (showsMusic) refreshMusics(this@FavouritesBrowserActivity)
            else refreshVideos(this@FavouritesBrowserActivity)
        }
    }

    companion object {
        const val FAVOURITE_MUSIC = "Favourite music"
        const val FAVOURITE_VIDEOS = "Favourite videos"
    }
}
