/*
 * Lists the songs the database marks as favourite, with selection-mode support. It uses the same
 * flow as the all-songs list: query on the IO dispatcher, observe on the main thread with the
 * view's lifecycle, and push each emission to a MusicsAdapter. Unlike AllSongsFragment, it applies
 * no AppPrefs sorting.
 */
package app.music.fragments

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.music.adapter.MusicsAdapter
import app.listeners.SelectionModeController
import com.jaldezo.sdplayer.R
import com.jaldezo.sdplayer.core.database.NixonDatabase
import com.jaldezo.sdplayer.models.ModelMusic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FavouritesFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_music_queue
    }

    private lateinit var recyclerView: RecyclerView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById(R.id.recycler_view_music_queue)
        // Local instance captured by both the observer and the SelectionModeController.
        val adapter: MusicsAdapter = MusicsAdapter(requireContext())
        recyclerView.adapter = adapter

        // Taken while attached: requireContext() in the coroutine throws once the fragment detached.
        val mContext = requireContext()
        CoroutineScope(Dispatchers.IO).launch {
            val data = NixonDatabase.getInstance(mContext).dao.getFavouriteMusic()
            // LiveData observe requires the main thread.
            withContext(Dispatchers.Main) {
                try {
                    // Each emission replaces the adapter's list in the order the query returns it.
                    data?.observe(viewLifecycleOwner) { list -> adapter.updateList(list as ArrayList<ModelMusic>) }
                } catch (e: Exception) {

                }
            }
        }

        // Binds selection mode to the bar inside this view. It is rebuilt with each new view.
        context?.let { SelectionModeController(it, adapter, view.findViewById(R.id.layout_select_mode))}

    }

    override fun onStart() {
        super.onStart()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val param1 = it.getString("param1")
            val param2 = it.getString("param2")
        }
    }
}
