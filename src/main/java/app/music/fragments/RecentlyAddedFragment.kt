/*
 * Shows recently added songs in a list that supports selection mode. onViewCreated attaches a
 * MusicsAdapter, runs the database query on an IO coroutine, and then observes the result on the
 * main thread under the view lifecycle. It also ties a SelectionModeController to the same adapter
 * and to the select-mode layout.
 */
package app.music.fragments

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.listeners.SelectionModeController
import app.music.adapter.MusicsAdapter
import com.jaldezo.sdplayer.R
import com.jaldezo.sdplayer.core.database.NixonDatabase
import com.jaldezo.sdplayer.models.ModelMusic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecentlyAddedFragment : BaseFragment() {
    private lateinit var musicQueueView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val param1 = it.getString("param1")
            val param2 = it.getString("param2")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        musicQueueView = view.findViewById(R.id.recycler_view_music_queue)
        // A single adapter instance is shared by the RecyclerView, the observer and the selection
        // controller, so selections and data updates act on the same rows.
        var musicsAdapter = MusicsAdapter(requireContext())
        musicQueueView.adapter = musicsAdapter
        // Query in the background, then observe the result on the main thread. The context is
        // taken before, while attached: requireContext() in the coroutine would throw once the
        // fragment has detached, and crash the app.
        val mContext = requireContext()
        CoroutineScope(Dispatchers.IO).launch {
            val data = NixonDatabase.getInstance(mContext).dao.getRecentlyAdded()
            withContext(Dispatchers.Main) {
                try {
                    // Each emission passes the list to updateList; the cast needs it to be an
                    // ArrayList. The observer ends with the view lifecycle.
                    data?.observe(viewLifecycleOwner) { list ->
                        musicsAdapter.updateList(list as ArrayList<ModelMusic>)
                    }
                } catch (e: Exception) {

                }
            }
        }
        context?.let {
            // The controller is created but not kept in a field; it gets the adapter and the
            // layout_select_mode view.
            SelectionModeController(it, musicsAdapter, view.findViewById(R.id.layout_select_mode))
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun getLayoutResId(): Int {
        // Supplies the layout that holds recycler_view_music_queue and layout_select_mode.
        return R.layout.fragment_music_queue
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
