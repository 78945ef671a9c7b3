/*
 * Shows the songs of one playlist, whose id and name arrive as intent extras, in a MusicsAdapter
 * list with selection mode and swipe-to-refresh. onCreate wires the views and then calls refresh,
 * and onRefresh calls it again on each swipe. refresh queries the database on the IO dispatcher,
 * then switches to the main thread to sort the songs, fill the adapter, stop the spinner and show
 * or hide an empty-list hint.
 */
package com.jaldezo.sdplayer.tabMusic

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.listeners.SelectionModeController
import app.media.delete.AppPrefs
import app.music.adapter.MusicsAdapter
import com.jaldezo.sdplayer.R
import com.jaldezo.sdplayer.core.MediaBaseActivity
import com.jaldezo.sdplayer.core.database.NixonDatabase
import com.jaldezo.sdplayer.models.ModelMusic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MusicPlaylistActivity : MediaBaseActivity(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Stays -1 when the "pId" extra is missing, and that value is still passed to
     * getPlaylistSongs.
     */
    private var playlistId = -1
    private var playlistName: String = ""
    private lateinit var recyclerView: RecyclerView
    /**
     * Built at construction, before onCreate runs, so every refresh fills this same adapter
     * instance.
     */
    private val adapter = MusicsAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_playlist)
        setupToolbar(findViewById(R.id.toolbar))

        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.adapter = adapter

        playlistId = intent.getIntExtra("pId", -1)
        playlistName = intent.getStringExtra("pName") ?: ""
        title = playlistName

        SelectionModeController(this, adapter, this.findViewById(R.id.layout_select_mode))

        // refresh finds the swipe layout by id on its own, so the first load does not depend on
        // the listener registered below.
        refresh()

        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).also { swipeRefresh ->
            swipeRefresh.setOnRefreshListener(this)
        }

        SelectionModeController(this, adapter, findViewById(R.id.layout_select_mode))
    }

    fun refresh() {
        // A new scope is created on every call, so the database work runs off the main thread.
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            val db = NixonDatabase.getInstance(applicationContext)
            val dao = db.getDao()
            // sortMusics and updateList both take an ArrayList, so the DAO result is cast to one.
            val songs = dao.getPlaylistSongs(playlistId) as ArrayList<ModelMusic>
            // The adapter and the views may only be touched on the main thread, so all UI updates
            // happen inside this block.
            withContext(Dispatchers.Main) {
                AppPrefs.MediaListHelper.sortMusics(this@MusicPlaylistActivity, songs)
                adapter.updateList(songs)
                val swipeRefresh: SwipeRefreshLayout =
                    findViewById(R.id.swipe_refresh_layout)
                // This stops the spinner after both a swipe and the first load from onCreate.
                swipeRefresh.isRefreshing = false
                val emptyHint = findViewById<TextView>(R.id.tv_empty_list_hint)
                if (songs.size < 1) {
                    // The shared layout's hint is worded for videos
                    emptyHint.text = emptyHint.text.toString().replace("video", "audio")
                    emptyHint.visibility = View.VISIBLE
                } else {
                    emptyHint.visibility = View.GONE
                }
            }
        }
    }

    /**
     * A swipe reruns the full query, sort and adapter update.
     */
    override fun onRefresh() {
        refresh()
    }
}
