/*
 * Shows music search results in a list. onViewCreated builds the adapter and the selection-mode
 * controller. Each search call queries the database on an IO coroutine, then observes the returned
 * LiveData on the main thread with the view lifecycle as owner. The running job and the observed
 * LiveData are kept in fields so that the next search can cancel and unsubscribe them first.
 * search needs the view and the lateinit adapter, so it must run after onViewCreated.
 */
package app.base

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.listeners.SelectionModeController
import app.music.adapter.MusicsAdapter
import com.jaldezo.sdplayer.R
import com.jaldezo.sdplayer.core.database.NixonDatabase
import com.jaldezo.sdplayer.models.ModelMusic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchMusicFragment(
) : BaseSearchFragment(){
    /**
     * Set from the "param1" argument in onCreate; here it is used only in the debug log.
     */
    private var argText: String? = null

    lateinit var recyclerView: RecyclerView
    lateinit var adapter: MusicsAdapter
    private var searchJob: Job? = null
    private var results: LiveData<List<ModelMusic>>? = null


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById(R.id.recycler_view_music_queue);
        adapter = MusicsAdapter(requireContext())
        recyclerView.adapter = adapter
        Log.d("MY_DEBUG_TAG","onViewCreated music ${argText}")
        // With no attached context, the method returns before wiring the selection-mode controller
        // to the adapter and the select-mode layout.
        SelectionModeController(context?: return, adapter, view.findViewById(R.id.layout_select_mode))
    }

    override fun removeSelf() {
        try {
            // Detach and re-attach so the fragment rebuilds its view
            parentFragmentManager.beginTransaction().detach(this)
                .attach(this)
                .commit()
        } catch (e: Exception) {}
    }

    override fun getLayoutResId(): Int = R.layout.fragment_music_queue

    override fun search(query: String) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = true

        // Read here, on the calling thread, so the background coroutine does not need the fragment
        // to still be attached when it queries.
        val context = requireContext()
        // The previous search and its observer stop, so only the latest query fills the list.
        searchJob?.cancel()
        results?.removeObservers(viewLifecycleOwner)
        // The query runs on the IO dispatcher; LiveData.observe must be called on the main thread,
        // hence the switch with withContext below.
        searchJob = CoroutineScope(Dispatchers.IO).launch {
            // The text is wrapped in percent signs, so a query of rock is passed to searchMusic as
            // %rock%.
            val data = NixonDatabase.getInstance(context).getDao()
                .searchMusic("%${query}%")
            // withContext stays inside searchJob, so a cancel from a newer search also stops this
            // block if it has not finished.
            withContext(Dispatchers.Main) {
                try {
                    // Kept so that the next search call can remove this observer before adding its
                    // own.
                    results = data
                    // Owned by the view lifecycle, so it is dropped when the view is destroyed; it
                    // fires on each new result, replacing the list and hiding the refresh spinner
                    // every time.
                    data?.observe(viewLifecycleOwner) {
                        Log.d("MY_DEBUG_TAG", "Recieved for query music ${query} size ${it?.size}")
                        adapter.updateList(it as ArrayList<ModelMusic>)
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
                        try {
                            adapter.searchQuery = query
                            adapter.notifyDataSetChanged()
                        } catch (e: Throwable) {}
                    }
                } catch (e: Exception) {}
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Arguments exist only when the fragment was built through newInstance; "param2" is read
        // but not stored.
        arguments?.let {
            argText = it.getString("param1")
            it.getString("param2")
        }
    }

    companion object {
        /** Builds the tab with the "param1"/"param2" arguments read in onCreate. */
        @JvmStatic
        fun newInstance(param1: String, param2: String) = SearchMusicFragment().apply {
            arguments = Bundle().apply {
                putString("param1", param1)
                putString("param2", param2)
            }
        }
    }
}
