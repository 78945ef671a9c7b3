/*
 * Shows video search results in a list. It uses the same search cycle as the music tab: the
 * swipe-refresh spinner is turned on, the DAO is queried on an IO coroutine, and the resulting
 * LiveData is observed on the main thread. The job and the LiveData are held in fields so that
 * each new query cancels and unsubscribes the previous one. The adapter is nullable here, so the
 * view setup and the result handling skip their work when it could not be built.
 */
package app.base

import android.app.ProgressDialog
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.listeners.SelectionModeHelper
import com.jaldezo.sdplayer.tabVideo.adapters.VideosAdapter
import com.jaldezo.sdplayer.R
import com.jaldezo.sdplayer.core.database.NixonDatabase
import com.jaldezo.sdplayer.models.ModelVideo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SearchVideosFragment() : BaseSearchFragment() {
    lateinit var recyclerView: RecyclerView
    /**
     * Nullable because it is built only when a context is available in onViewCreated; every later
     * use goes through a safe call.
     */
    private var adapter: VideosAdapter? = null
    private var searchJob: Job? = null
    private var results: LiveData<List<ModelVideo>>? = null


    override fun removeSelf() {
        try {
            // Detach and re-attach so the fragment rebuilds its view
            parentFragmentManager.beginTransaction().detach(this)
                .attach(this)
                .commit()
        } catch (e: Exception) {}
    }
    private var mProgressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            it.getString("param1")
            it.getString("param2")
        }
    }


    override fun getLayoutResId(): Int = R.layout.fragment_music_queue

    /**
     * Each call stops the previous search and its observer, then observes a fresh query result, so
     * only the latest query fills the list.
     */
    override fun search(query: String) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = true

        searchJob?.cancel()
        results?.removeObservers(viewLifecycleOwner)
        searchJob = CoroutineScope(Dispatchers.IO).launch {
            // If the fragment has no context by the time the coroutine runs, no query is made and
            // nothing is observed.
            context?.let {
                // The query text is wrapped in percent signs before it reaches searchVideos; for
                // example, cat becomes %cat%.
                val data = NixonDatabase.getInstance(it).getDao()
                    .searchVideos("%${query}%")
                // This launch is a child of searchJob, so cancelling the job before this block
                // runs cancels it too; the Main dispatcher is needed because observe must be
                // called on the main thread.
                launch(Dispatchers.Main) {
                    try {
                        // Stored so that the next search can remove this observer before attaching
                        // a new one.
                        results = data
                        // Bound to the view lifecycle; each emission swaps in the new list, hides
                        // the spinner and passes the query to the adapter as filterText before a
                        // full redraw.
                        data?.observe(viewLifecycleOwner) {
                            Log.d("MY_DEBUG_TAG","Recieved for query ${query} size ${it?.size}")
                            adapter?.changeList(it as ArrayList<ModelVideo>)
                            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
                            try {
                                adapter?.filterText = query
                                adapter?.notifyDataSetChanged()
                            } catch (e: Throwable) {}
                        }
                    } catch (e: Throwable) {}
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mProgressDialog = ProgressDialog(context)
        recyclerView = view.findViewById(R.id.recycler_view_music_queue);
        adapter = context?.let { VideosAdapter(it) }
        recyclerView.adapter = adapter
        // Returns early, without selection mode, when either the context or the adapter is
        // missing.
        SelectionModeHelper(context?: return, adapter ?: return, view.findViewById(R.id.layout_select_mode))
    }

    companion object {
        /** Builds the tab with the "param1"/"param2" arguments read in onCreate. */
        @JvmStatic
        fun newInstance(param1: String, param2: String) = SearchVideosFragment().apply {
            arguments = Bundle().apply {
                putString("param1", param1)
                putString("param2", param2)
            }
        }
    }
}
