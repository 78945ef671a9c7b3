/*
 * Shows video folders from the local database in a recycler view, reusing the music-queue layout
 * and its view ids. onViewCreated binds the views, sets the list layout, creates the adapter,
 * wires swipe refresh and the loading observer, then runs the first load. loadFolders reads the
 * folders from the DAO on the IO dispatcher and hands them to the adapter on the main dispatcher.
 * A swipe first asks MediaLoader to rescan videos, and MediaLoader.isLoadingVideos drives the
 * progress bar and the refresh spinner.
 */
package app.ui.fragment

import android.app.ProgressDialog
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseFragment
import app.media.delete.MediaLoader
import app.player.adapters.VideoFoldersAdapter
import com.jaldezo.sdplayer.R
import com.jaldezo.sdplayer.core.database.NixonDatabase
import com.jaldezo.sdplayer.models.ModelVideo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VideoFoldersFragment : BaseFragment() {

    private lateinit var recyclerView: RecyclerView
    private var adapter: VideoFoldersAdapter? = null
    private var swipeRefresh: SwipeRefreshLayout? = null
    private var progressBar: ProgressBar? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_music_queue
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            it.getString("param1")
            it.getString("param2")
        }
    }

    override fun updateLayoutManager(isList: Boolean) {
        // Passing true gives a vertical list, and false gives a grid of three columns.
        val lm = if (isList) LinearLayoutManager(requireContext()) else GridLayoutManager(requireContext(), 3)
        recyclerView.layoutManager = lm
        recyclerView.adapter = recyclerView.getAdapter()
    }

    override fun onRefresh() {
        // Reloads from the database only, unlike the swipe listener, which also asks MediaLoader
        // to rescan first.
        loadFolders()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ProgressDialog(context)
        recyclerView = view.findViewById(R.id.recycler_view_music_queue)
        swipeRefresh = view.findViewById(R.id.swipe_refresh_layout)
        progressBar = view.findViewById(R.id.progress_bar_music_queue)
        
        // Starts as a list, and no adapter has been set on the recycler view yet at this point.
        updateLayoutManager(true)
        
        // Stays null if the fragment has no context here, and then results from loadFolders are
        // not shown.
        adapter = context?.let { VideoFoldersAdapter(it) }
        recyclerView.adapter = adapter

        swipeRefresh?.setOnRefreshListener {
            MediaLoader.scanVideoOnly(context)
            loadFolders()
        }

        // Observe loading state for swipe refresh and progress bar
        MediaLoader.isLoadingVideos.observe(viewLifecycleOwner) {
            progressBar?.visibility = if (it) View.VISIBLE else View.GONE
            // Runs on every emission, true or false, so the swipe spinner is hidden whenever the
            // loading state changes while the progress bar follows the actual state.
            swipeRefresh?.isRefreshing = false
        }

        loadFolders()
    }

    fun loadFolders() {
        CoroutineScope(Dispatchers.IO).launch {
            context?.let {
                // The database read stays on the IO dispatcher, and nothing happens if the
                // fragment has lost its context by then.
                val folders = NixonDatabase.getInstance(it).dao.getVideoFolders()
                CoroutineScope(Dispatchers.Main).launch {
                    try {
                        // Any exception from the cast or from setData is swallowed, so the adapter
                        // keeps whatever list it showed before.
                        adapter?.setData(folders as ArrayList<ModelVideo>)
                    } catch (ignored: Exception) {
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
