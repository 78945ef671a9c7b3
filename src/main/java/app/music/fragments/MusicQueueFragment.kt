/*
 * Shows the play queue from the database in a list, and sends a broadcast once that queue is found
 * to be empty. On view creation it attaches a MusicsAdapter to the RecyclerView and fetches the
 * database and the queue LiveData on an IO coroutine. It then switches to the main thread and
 * observes that LiveData with the view's lifecycle owner, so each emitted list replaces the
 * adapter's contents while the view exists. A SelectionModeController is built over the same
 * adapter and the select-mode layout.
 */
package app.music.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.Utils.Companion.logD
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

class MusicQueueFragment : BaseFragment() {

    lateinit var recyclerView: RecyclerView
    override fun getLayoutId(): Int = R.layout.fragment_music_queue

    override fun handlesBackPress(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        recyclerView = view.findViewById(R.id.recycler_view_music_queue)

        val adapter = MusicsAdapter(requireContext())
        recyclerView.adapter = adapter

        // This scope is not tied to the fragment, so the block can start after the fragment has
        // detached; the context?.let below then skips the database lookup entirely.
        CoroutineScope(Dispatchers.IO).launch {
            context?.let {
                val songList: LiveData<List<ModelMusic>>?
                val db = NixonDatabase.getInstance(it)
                songList = db.dao.getQueue()

                // LiveData must be observed on the main thread
                withContext(Dispatchers.Main) {
                    try {
                        songList?.observe(viewLifecycleOwner, Observer {

                            ("queue recieved size= ${it?.size}").logD()


                            adapter.updateList(it as ArrayList<ModelMusic>)
                            // An empty emission still clears the adapter first; isAdded keeps the
                            // broadcast from going out while the fragment is no longer attached.
                            if(it.isEmpty() && isAdded){

                                try{
                                    // Queue is empty: notify the rest of the app
                                    context?.sendBroadcast(Intent("21"))

                                }catch (e:Throwable){}

                            }

                        })
                    } catch (e: Exception) {
                    }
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

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
