/*
 * Shows the music folders from the database in a RecyclerView and opens a folder browser when one
 * is tapped. onViewCreated first assigns the RecyclerView and sets a vertical list layout, then
 * builds a FolderAdapter that reports taps back to this fragment. The folder query runs on the IO
 * dispatcher and is then observed on the main thread, so every emission replaces the adapter's
 * list. switchLayout swaps between a list and a three-column grid on the same RecyclerView.
 */
package app.music.fragments

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.menu.MusicSelectListener
import app.music.adapter.FolderAdapter
import com.jaldezo.sdplayer.R
import com.jaldezo.sdplayer.core.database.NixonDatabase
import com.jaldezo.sdplayer.models.ModelMusic
import com.jaldezo.sdplayer.tabVideo.FolderBrowserActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implements MusicSelectListener so the FolderAdapter built with `this` calls onMusicSelected for
 * a tapped folder.
 */
class AllMusicFoldersFragment : BaseFragment(), MusicSelectListener {


    override fun getLayoutId(): Int {
        return R.layout.fragment_all_music_folders
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val param1 = it.getString("param1")
            val param2 = it.getString("param2")
        }
    }

    /**
     * Assigned only in onViewCreated, so switchLayout must not run before the view exists.
     */
    private lateinit var recyclerView: RecyclerView
    private var adapter: FolderAdapter? = null
    private var fragContainer: FrameLayout? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val pd = ProgressDialog(context)
        recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view_all_music_folders)
        // Called only after recyclerView is assigned. The adapter is not attached yet, so the
        // notifyDataSetChanged inside switchLayout is skipped.
        switchLayout(true)
        fragContainer = view.findViewById<FrameLayout>(R.id.frag_contianer)
        // Null when the fragment has no context; the `?.` calls on adapter then drop every update.
        adapter = context?.let { FolderAdapter(it, this) }
        recyclerView.adapter = adapter
        CoroutineScope(Dispatchers.IO).launch {
            context?.let {
                val data = NixonDatabase.getInstance(it).dao.getMusicFolders()
                // Observing has to happen on the main thread
                CoroutineScope(Dispatchers.Main).launch {
                    try {
                        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed.
                        // If the view is already gone, that getter throws IllegalStateException,
                        // and the catch absorbs it.
                        data?.observe(viewLifecycleOwner) { list ->
                            adapter?.updateList(list as ArrayList<ModelMusic>)
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    override fun switchLayout(goToList: Boolean) {
        // true gives one vertical column; false gives a grid three items wide.
        recyclerView.layoutManager = if (goToList)
            LinearLayoutManager(context)
        else
            GridLayoutManager(requireContext(), 3)
        recyclerView.adapter?.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onMusicSelected(modelMusic: ModelMusic) {
        val intent = Intent(requireContext(), FolderBrowserActivity::class.java)
        // The folder name, the folder path and the literal "Type_Music" go into the intent under
        // these exact keys. Renaming a key here without changing the reader of the intent loses
        // that value.
        intent.putExtra(
            "Folder_Name",
            modelMusic.folderName
        )
        intent.putExtra(
            "Folder_Path",
            modelMusic.folderPath
        )
        intent.putExtra(
            "Media_Type",
            "Type_Music"
        )
        context?.startActivity(intent)

    }


}
