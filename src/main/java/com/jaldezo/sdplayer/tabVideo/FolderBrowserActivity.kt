/*
 * Lists the media in one folder, either music or videos depending on the "Media_Type" extra, using
 * the folder path and title from the intent. loadFolder picks the matching adapter and
 * selection-mode helper, fetches observable folder contents on the IO dispatcher, and observes
 * them on the main thread, sorting each emitted list before it goes to the adapter. Menu clicks
 * are passed to AppPrefs.MediaListHelper. A receiver registered in onResume and unregistered in
 * onPause reruns loadFolder when a "13" or "notify" broadcast arrives.
 */
package com.jaldezo.sdplayer.tabVideo

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.listeners.SelectionModeController
import app.listeners.SelectionModeHelper
import app.media.delete.AppPrefs
import app.music.adapter.MusicsAdapter
import com.jaldezo.sdplayer.tabVideo.adapters.VideosAdapter as VideoAdapter
import com.jaldezo.sdplayer.R
import com.jaldezo.sdplayer.core.MediaBaseActivity
import com.jaldezo.sdplayer.core.database.NixonDatabase
import com.jaldezo.sdplayer.models.ModelMusic
import com.jaldezo.sdplayer.models.ModelVideo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FolderBrowserActivity : MediaBaseActivity() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: VideoAdapter
    private lateinit var musicsAdapter: MusicsAdapter
    /**
     * A new receiver is assigned on every onResume, and onPause unregisters it.
     */
    private var folderReceiver: BroadcastReceiver? = null
    private var mediaType: String? = null
    /**
     * mediaType and folderPath are kept as fields so the broadcast receiver can reload the folder
     * with the same arguments.
     */
    private var folderPath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_folder_browser)
        setupToolbar(findViewById(R.id.toolbar))

        folderPath = intent.getStringExtra("Folder_Path")
        val folderTitle = intent.getStringExtra("Folder_Name")
        mediaType = intent.getStringExtra("Media_Type")

        recyclerView = this.findViewById(R.id.recycler_view_folder_browser)
        adapter = VideoAdapter(this)
        musicsAdapter = MusicsAdapter(this)
        // The video adapter is the default. loadFolder swaps in musicsAdapter only for music.
        recyclerView.adapter = adapter

        if (folderTitle != null) {
            title = folderTitle
        }
        loadFolder(mediaType, folderPath)
    }

    fun loadFolder(mediaType: String?, folderPath: String?) {
        // The layout manager is replaced on every load, including reloads triggered by broadcasts.
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // Only the exact string "Type_Music" selects music. A null or any other value falls
        // through to the video branch.
        if ("Type_Music" == mediaType) {
            recyclerView.adapter = musicsAdapter
            if (folderPath != null) {
                val scope = CoroutineScope(Dispatchers.IO)
                scope.launch {
                    var dao = NixonDatabase.getInstance(this@FolderBrowserActivity).getDao()
                    var songs = dao.getMusicByFolder(folderPath)
                    try {
                        // LiveData observers must be registered on the main thread. Each
                        // registration is tied to this activity's lifecycle.
                        withContext(Dispatchers.Main) {
                            songs?.observe(this@FolderBrowserActivity, Observer {
                                // The emitted list is cast to ArrayList because sortMusics and
                                // updateList take one. The same object is sorted and then handed
                                // to the adapter, so the adapter shows the order sortMusics
                                // leaves.
                                val songs = (it as ArrayList<ModelMusic>)
                                AppPrefs.MediaListHelper.sortMusics(this@FolderBrowserActivity, songs)
                                musicsAdapter.updateList(songs)
                            })
                        }
                    } catch (exception: Exception) {
                    }
                }

            }
            // The selection controller is created even when folderPath is null and nothing gets
            // loaded.
            SelectionModeController(
                this@FolderBrowserActivity, musicsAdapter,
                this@FolderBrowserActivity.findViewById(R.id.layout_select_mode)
            )
        } else {
            if (folderPath != null) {
                val scope = CoroutineScope(Dispatchers.IO)
                scope.launch {
                    var dao = NixonDatabase.getInstance(this@FolderBrowserActivity).getDao()
                    var videos = dao.getVideosByFolder(folderPath)
                    try {
                        withContext(Dispatchers.Main) {
                            videos?.observe(this@FolderBrowserActivity, Observer {
                                // The video list is cast, sorted and then passed as that same
                                // object to changeList.
                                AppPrefs.MediaListHelper.sortVideos(this@FolderBrowserActivity, (it as ArrayList<ModelVideo>))
                                adapter.changeList((it as ArrayList<ModelVideo>))
                            })
                        }
                    } catch (exception: Exception) {
                    }
                }
            }
            // The video branch uses SelectionModeHelper, not SelectionModeController.
            SelectionModeHelper(this, adapter, findViewById(R.id.layout_select_mode))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.video_music_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // true is returned for every item, whatever handleMenuItem does with the id.
        AppPrefs.MediaListHelper.handleMenuItem(this, item.itemId)
        return true
    }

    override fun onPause() {
        super.onPause()
        // onResume always runs before onPause, so folderReceiver has been assigned and registered
        // by the time this runs.
        unregisterReceiver(folderReceiver)
    }

    override fun onResume() {
        super.onResume()
        // Reload the folder whenever media changes are broadcast
        folderReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                try {
                    // The stored fields are reused. An exception from the reload is swallowed so
                    // it does not escape onReceive.
                    loadFolder(mediaType, folderPath)
                } catch (exception: Exception) {
                }
            }
        }
        // The filter matches either of two actions, "13" or "notify".
        val filter = IntentFilter("13")
        filter.addAction("notify")
        // RECEIVER_NOT_EXPORTED exists from API 33 and limits delivery to broadcasts from this
        // app. Older versions use the two-argument call.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) registerReceiver(folderReceiver, filter, Context.RECEIVER_NOT_EXPORTED) else registerReceiver(folderReceiver, filter)
    }
}
