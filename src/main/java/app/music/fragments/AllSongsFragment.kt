/*
 * Lists every song from the database, sorted by AppPrefs, in a RecyclerView with selection-mode
 * support. onViewCreated attaches a MusicsAdapter and queries all music on the IO dispatcher. It
 * then observes the result on the main thread and sorts each emission before handing it to the
 * adapter. showInManager rebuilds the view by detaching and re-attaching the fragment, which runs
 * onViewCreated and the query again. switchLayout toggles list and three-column grid.
 */
package app.music.fragments

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.media.delete.AppPrefs
import app.music.adapter.MusicsAdapter
import app.listeners.SelectionModeController
import com.jaldezo.sdplayer.R
import com.jaldezo.sdplayer.core.database.NixonDatabase
import com.jaldezo.sdplayer.models.ModelMusic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AllSongsFragment : BaseFragment() {


    override fun getLayoutId(): Int {
        return R.layout.fragment_music_queue
    }

    private lateinit var recyclerView: RecyclerView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById(R.id.recycler_view_music_queue)
        // A local rather than a field; the observer and the SelectionModeController both capture
        // this instance.
        val adapter = MusicsAdapter(requireContext())
        recyclerView.adapter = adapter

        // The context is taken while attached: requireContext() on the background thread would
        // throw, uncaught, if the fragment had detached by then.
        val mContext = requireContext()
        CoroutineScope(Dispatchers.IO).launch {
            val data = NixonDatabase.getInstance(mContext).dao.getAllMusic()
            // Observing LiveData must happen on the main thread, hence the switch back before
            // observe.
            withContext(Dispatchers.Main) {
                try {
                    data?.observe(viewLifecycleOwner) { list ->
                        AppPrefs.sortMusics(requireContext(), list as ArrayList<ModelMusic>)
                        adapter.updateList(list)
                    }
                } catch (e: Exception) {

                }
            }
        }
        // Connects the adapter to the selection-mode bar in the layout. No reference is kept here.
        context?.let { SelectionModeController(it, adapter, view.findViewById(R.id.layout_select_mode))}
    }

    override fun showInManager() {
        try {
            parentFragmentManager.beginTransaction().also {
                // Detaching then attaching in one transaction destroys and recreates the view.
                // This re-runs onViewCreated, with a fresh adapter and query. A commit after state
                // is saved throws, and the catch absorbs it.
                it.detach(this)
                it.attach(this)
                it.commit()
            }
        } catch (e: Exception) {
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun switchLayout(goToList: Boolean) {
        // Catching Throwable also covers calls before recyclerView is assigned and requireContext
        // on a detached fragment.
        try {
            recyclerView.setLayoutManager(
                if (goToList) LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false) else GridLayoutManager(
                    requireContext(),
                    3
                )
            )
            recyclerView.getAdapter()?.notifyDataSetChanged()
        } catch (e: Throwable) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val param1 = it.getString("param1")
            val param2 = it.getString("param2")
        }
    }


}
