/*
 * Lists the songs that the database's getNotPlayed query returns, reusing the queue screen's
 * layout and recycler view. On view creation it attaches a MusicsAdapter and fetches the LiveData
 * on an IO coroutine. It then observes that LiveData on the main thread with the view's lifecycle
 * owner, so each emission replaces the adapter's list while the view exists. A
 * SelectionModeController is built over the same adapter and the select-mode layout.
 */
package app.music.fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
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

class NotPlayedFragment : BaseFragment() {

    lateinit var recyclerView : RecyclerView
    override fun getLayoutId(): Int = R.layout.fragment_music_queue

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById(R.id.recycler_view_music_queue)

        val adapter = MusicsAdapter(requireContext())
        recyclerView.adapter = adapter

        // Taken while attached: requireContext() in the coroutine throws once the fragment detached.
        val mContext = requireContext()
        CoroutineScope(Dispatchers.IO).launch {
            var songList : LiveData<List<ModelMusic>>?
            val db = NixonDatabase.getInstance(mContext)
            songList = db.dao.getNotPlayed()

            // LiveData must be observed on the main thread
            withContext(Dispatchers.Main){
                try {
                    // Tying the observer to viewLifecycleOwner removes it when this view is
                    // destroyed, so a later emission does not reach an adapter from a view that is
                    // gone.
                    songList?.observe(viewLifecycleOwner, Observer{
                        adapter.updateList(it as ArrayList<ModelMusic>)
                    })
                }catch (e:Exception){

                }
            }


        }

        context?.let {

            SelectionModeController(it, adapter, view.findViewById<View>(R.id.layout_select_mode))

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            it.getString("param1")
            it.getString("param2")
        }
    }

}
