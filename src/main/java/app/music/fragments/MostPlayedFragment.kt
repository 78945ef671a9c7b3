package app.music.fragments

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.listeners.SelectionModeController
import com.jaldezo.sdplayer.core.database.NixonDatabase
import app.music.adapter.MusicsAdapter
import com.jaldezo.sdplayer.R
import com.jaldezo.sdplayer.models.ModelMusic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shows the most played music in the queue layout, with selection mode wired to the same adapter.
 */
class MostPlayedFragment : BaseFragment() {

    lateinit var  recyclerView: RecyclerView

    override fun getLayoutResId(): Int
        = R.layout.fragment_music_queue


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById(R.id.recycler_view_music_queue)

        val adapter = MusicsAdapter(requireContext())

        recyclerView.adapter = adapter


        // Query the database off the main thread, then observe the result on the main thread. The
        // context is taken while attached, as requireContext() would throw once it has detached.
        val mContext = requireContext()
        // This scope is not tied to the fragment, so the query still runs to completion after the
        // fragment is gone.
        CoroutineScope(Dispatchers.IO).launch {
            // The DAO is fetched inside the IO coroutine so any database setup stays off the main
            // thread.
            val db = NixonDatabase.getInstance(mContext).dao
            val  musics = db.getMostPlayedMusics()

            withContext(Dispatchers.Main) {
                try {
                    // LiveData must be observed on the main thread, hence the switch; a null
                    // result leaves the list empty, and observing after the view is gone throws,
                    // which the catch swallows.
                    musics?.observe(viewLifecycleOwner) {
                        // Each emitted value replaces the adapter's whole list, and it must be an
                        // ArrayList for this cast to succeed.
                        adapter.updateList(it as java.util.ArrayList<ModelMusic>)
                    }
                } catch (e: Exception) {
                }
            }
        }


        // Skipped when the fragment has no context, so selection mode is then unavailable.
        context?.let {
            SelectionModeController(it , adapter  , view.findViewById(R.id.layout_select_mode) )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The values are read and dropped, so param1 and param2 have no effect.
        arguments?.let {
            it.getString("param1")
            it.getString("param2")
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }
}
