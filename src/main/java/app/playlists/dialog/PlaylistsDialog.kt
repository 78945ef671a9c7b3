/*
 * Shows a dialog that lists every playlist so the user can tick the ones a given track belongs to,
 * and offers a button to create a new playlist. onViewCreated sets the title and attaches the
 * adapter. An IO coroutine then loads the playlists as LiveData plus a one-time snapshot of all
 * playlist items, and observes the LiveData on the main thread. The adapter calls back through
 * SelectionListener: isSelectedAt reads that snapshot, and setSelectedAt inserts or deletes the
 * track-playlist pair on an IO coroutine.
 */
package app.playlists.dialog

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
import app.media.delete.CancelDialogListener
import app.media.delete.ColoredButtonOnShowListener
import app.media.delete.CreatePlaylistMusicListener
import app.music.adapter.PlaylistMusicAdapter
import com.jaldezo.sdplayer.R
import com.jaldezo.sdplayer.core.database.NixonDatabase
import com.jaldezo.sdplayer.models.ModelMusic
import com.jaldezo.sdplayer.models.ModelPlaylistItemsMusic
import com.jaldezo.sdplayer.models.ModelPlaylistMusic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlaylistsDialog() : DialogFragment(),
    SelectionListener {

    /** Kept in the arguments, so the dialog re-created after a rotation or a restore has them too. */
    constructor(musicId: Int, modelMusic: ModelMusic) : this() {
        arguments = Bundle().apply {
            putInt("musicId", musicId)
            putSerializable("modelMusic", modelMusic)
        }
    }

    /**
     * Both getters read the arguments on every access, so requireArguments throws if the
     * no-argument constructor was used and no arguments were set.
     */
    private val musicId: Int get() = requireArguments().getInt("musicId")
    private val modelMusic: ModelMusic get() = requireArguments().getSerializable("modelMusic") as ModelMusic

    private var recyclerView: RecyclerView? = null
    /**
     * The adapter receives this dialog as its SelectionListener and asks it through isSelectedAt
     * and setSelectedAt for each playlist row.
     */
    private val adapter = PlaylistMusicAdapter(this)
    /**
     * Snapshot of all playlist items, null until the IO load assigns it; later inserts and deletes
     * do not update it.
     */
    private var playlistItems: List<ModelPlaylistItemsMusic>? = null


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The span end of 9 is the length of "Playlists", so only the heading is doubled, not the
        // newline or the track name.
        val spanText = SpannableString("Playlists\n" + modelMusic.name)
        // Enlarge the "Playlists" heading above the music name
        spanText.setSpan(
            RelativeSizeSpan(2f),
            0,
            9,
            0
        )
        view.findViewById<TextView>(R.id.tv_title).text = spanText
        recyclerView = view.findViewById(R.id.recycler_view_properties)
        recyclerView?.adapter = adapter

        // Read before the queries, so a dialog dismissed meanwhile neither throws nor is observed.
        val appContext = requireContext().applicationContext
        val owner = viewLifecycleOwner
        CoroutineScope(Dispatchers.IO).launch {
            var livePlaylistMusicList =
                NixonDatabase.getInstance(appContext).getDao().getAllPlaylists()
            // Assigned before switching to Main, so the snapshot is already set when the first
            // list reaches the adapter.
            playlistItems =
                NixonDatabase.getInstance(appContext).getDao().getAllPlaylistItems()
            withContext(Dispatchers.Main) {
                // Observing with the view lifecycle owner stops updates once this dialog's view is
                // destroyed.
                livePlaylistMusicList?.observe(owner, Observer {
                    adapter.setMusicList(it as ArrayList<ModelPlaylistMusic>)
                })
            }
        }
        view.findViewById<View>(R.id.btn_create_playlist)?.setOnClickListener {
            dismiss()
            // context?.let skips building the create dialog if the fragment is no longer attached
            // after dismiss.
            context?.let { ctx ->
                val et = EditText(ctx)
                et.hint = ctx.getString(R.string.write_name)
                val alertDialogBuilder = AlertDialog.Builder(ctx)
                alertDialogBuilder.setTitle(ctx.getString(R.string.create_new_playlist))
                alertDialogBuilder.setView(et)
                alertDialogBuilder.setPositiveButton(
                    ctx.getString(R.string.commit),
                    CreatePlaylistMusicListener(ctx, et)
                )
                    .setNegativeButton(
                        ctx.getString(R.string.cancel),
                        CancelDialogListener()
                    )
                val dialog = alertDialogBuilder.create()
                // The listener is set before show because an AlertDialog's buttons exist only once
                // it is shown.
                dialog.setOnShowListener(ColoredButtonOnShowListener(dialog))
                dialog.show()
            }
        }
    }

    override fun setSelectedAt(isSelected: Boolean, playlistId: Int) {
        val appContext = requireContext().applicationContext
        if (isSelected) {
            // The playlist id is stored as it is, the same value isSelectedAt compares against
            // playlistId.
            var musicPlaylist = ModelPlaylistItemsMusic(0, musicId, playlistId)
            CoroutineScope(Dispatchers.IO).launch {
                NixonDatabase.getInstance(appContext).getDao()
                    .insertPlaylistItem(musicPlaylist)
            }
        } else {
            // Removes the link between this track and playlist playlistId; the playlist itself is kept.
            CoroutineScope(Dispatchers.IO).launch {
                NixonDatabase.getInstance(appContext).getDao()
                    .deletePlaylistItem(playlistId, musicId)
            }
        }
    }

    override fun isSelectedAt(playlistId: Int): Boolean {
        // Returns true only when some item pairs playlist playlistId with this dialog's musicId.
        for (i in 0..(playlistItems!!.size - 1)) {
            if (playlistItems!![i].playlistId == playlistId
                && playlistItems!![i].musicId == musicId
            ) {
                return true
            }
        }
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.dialog_playlists, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
