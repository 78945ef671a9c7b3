/*
 * Shows the video playlists for one video and saves the user's choices as playlist items in the
 * database. The fragment passes itself to the adapter as its SelectionListener. isSelectedAt
 * answers from a list of playlist items read once when the view is created. setSelectedAt inserts
 * or removes one row on the IO dispatcher. The create button closes this dialog and opens an
 * AlertDialog that asks for a new playlist name.
 */
package app.subtitles

import android.app.AlertDialog
import android.os.Bundle
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.list.callback.SelectionListener
import app.media.delete.CreatePlaylistVideoListener
import app.media.delete.DialogShowListener
import app.media.delete.DismissDialogListener
import app.player.adapters.PlaylistAdapter
import com.jaldezo.sdplayer.R
import com.jaldezo.sdplayer.core.database.NixonDatabase
import com.jaldezo.sdplayer.models.ModelPlaylistItemsVideo
import com.jaldezo.sdplayer.models.ModelPlaylistVideo
import com.jaldezo.sdplayer.models.ModelVideo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlaylistsDialogVideo(private val videoId: Int, private val modelVideo: ModelVideo) :
    DialogFragment(), SelectionListener {

    private var recyclerView: RecyclerView? = null
    private var adapter: PlaylistAdapter? = PlaylistAdapter(this)
    /**
     * Every video playlist item, read once in onViewCreated; stays null until that background read
     * finishes.
     */
    private var playlistItems: List<ModelPlaylistItemsVideo>? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_playlists, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val title = "Playlists" + "\n" + modelVideo.name
        val spannableString = SpannableString(title)
        // Indices 0 to 9 cover exactly the nine characters of "Playlists", so only that word is
        // drawn at twice the size and the video name after the newline keeps its normal size.
        spannableString.setSpan(RelativeSizeSpan(2.toFloat()), 0, 9, 0)
        val textView = view.findViewById<TextView>(R.id.tv_title)
        textView.setText(spannableString)
        recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view_properties)
        recyclerView?.setAdapter(adapter)

        // Load playlists and playlist items in the background, then observe the playlists on the main thread
        CoroutineScope(Dispatchers.IO).launch {
            val playlistDao = NixonDatabase.getInstance(requireContext()).dao
            val allPlaylists = playlistDao.allVideoPlaylists

            // Assigned before the observer is attached, so it is already set when the adapter
            // first receives playlists.
            playlistItems = NixonDatabase.getInstance(requireContext()).dao.allVideoPlaylistItems
            // observe is registered on the main thread and tied to viewLifecycleOwner, so each
            // emitted playlist list replaces the adapter contents until the view is destroyed.
            withContext(Dispatchers.Main) {
                allPlaylists.observe(
                    viewLifecycleOwner, Observer { playLists ->
                        adapter?.setVideos(playLists as ArrayList<ModelPlaylistVideo>)
                    })
            }
        }

        val createPlaylistButton: View? = view.findViewById(R.id.btn_create_playlist)
        createPlaylistButton?.setOnClickListener {
            // This dialog closes first. The let block then runs only if the fragment still has a
            // context.
            dismiss()
            context?.let {
                val nameInput = EditText(it)
                nameInput.hint = it.getString(R.string.write_name)
                val dialog = AlertDialog.Builder(it)
                    .setTitle(it.getString(R.string.create_new_playlist))
                    .setView(nameInput)
                    .setPositiveButton(
                        it.getString(R.string.commit),
                        CreatePlaylistVideoListener(it, nameInput)
                    )
                    .setNegativeButton(it.getString(R.string.cancel), DismissDialogListener())
                    .create()

                dialog.setOnShowListener(DialogShowListener(dialog))
                dialog.show()
            }
        }
    }

    override fun setSelectedAt(isSelected: Boolean, playlistId: Int) {
        if (isSelected) {
            // videoId and playlistId fill the second and third positions, the same fields
            // isSelectedAt compares.
            val playlistItem = ModelPlaylistItemsVideo(0, videoId, playlistId)
            CoroutineScope(Dispatchers.IO).launch {
                NixonDatabase.getInstance(requireContext()).dao.insertPlaylistItem(
                    playlistItem
                )
            }
        } else {
            // Clearing a selection deletes the stored row for this playlist and video pair.
            CoroutineScope(Dispatchers.IO).launch {
                NixonDatabase.getInstance(requireContext()).dao
                    .removePlaylistItem(playlistId, videoId)
            }
        }

    }

    override fun isSelectedAt(playlistId: Int): Boolean {
        // Needs playlistItems to be loaded. Example: with items (video 5, playlist 2) and (video
        // 7, playlist 3), and videoId 5, playlistId 2 returns true and playlistId 3 returns false.
        for (item in playlistItems!!) {
            if (item.playlistId != playlistId) continue
            if (item.videoId == videoId) return true
        }
        return false
    }
}
