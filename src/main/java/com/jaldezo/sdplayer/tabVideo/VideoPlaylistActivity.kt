/*
 * Shows the videos of one playlist in a list that the user can pull to refresh. The playlist's id
 * and name arrive as intent extras. refresh reads the playlist's videos from the database on an IO
 * coroutine. Back on the main thread it hands them to AppPrefs and the adapter, stops the refresh
 * spinner and toggles the empty-list hint. onCreate must set playlistId before its first refresh
 * call, because the query uses it.
 */
package com.jaldezo.sdplayer.tabVideo

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.media.delete.AppPrefs
import app.listeners.SelectionModeHelper
import com.jaldezo.sdplayer.tabVideo.adapters.VideosAdapter as VideoAdapter

import com.jaldezo.sdplayer.R
import com.jaldezo.sdplayer.core.MediaBaseActivity
import com.jaldezo.sdplayer.core.database.NixonDatabase
import com.jaldezo.sdplayer.models.ModelVideo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideoPlaylistActivity : MediaBaseActivity(), SwipeRefreshLayout.OnRefreshListener {
    fun refresh(): Unit {
        CoroutineScope(Dispatchers.IO).launch {
            val results = NixonDatabase.getInstance(applicationContext).getDao().getPlaylistVideos(playlistId)
            // View and adapter work must run on Main, and the list is cast to ArrayList because
            // prepareVideoList takes one.
            withContext(Dispatchers.Main, {
                AppPrefs.prepareVideoList(this@VideoPlaylistActivity, results as ArrayList<ModelVideo>)
                adapter!!.changeList(results)
                (findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)).isRefreshing=false
                // An empty result shows the hint instead of a blank list.
                if(results.size<1)
                    (findViewById<TextView>(R.id.tv_empty_list_hint)).visibility= View.VISIBLE
                else (findViewById<TextView>(R.id.tv_empty_list_hint)).visibility= View.GONE
            })
        }
    }

    override fun onRefresh(): Unit {
        refresh()
    }

    public override fun onCreate(savedInstanceState:Bundle?): Unit {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_playlist)
        recyclerView = findViewById(R.id.recycler_view)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        recyclerView.adapter=adapter
        SelectionModeHelper(this, adapter, findViewById(R.id.layout_select_mode))
        // Without a pId extra the id stays -1, and the query runs with that value.
        playlistId=intent.getIntExtra("pId",-1)
        playlistName=intent.getStringExtra("pName") ?: ""
        title=playlistName
        refresh()

        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setOnRefreshListener(this)

        SelectionModeHelper(this, adapter, findViewById<RelativeLayout>(R.id.layout_select_mode))
    }

    lateinit var recyclerView: RecyclerView
    /**
     * The adapter is built at construction with the activity as its context, so it already exists
     * when onCreate attaches it to the list.
     */
    val adapter:VideoAdapter =VideoAdapter(this)
    var playlistId:Int = -1
    var playlistName:String=""
}
