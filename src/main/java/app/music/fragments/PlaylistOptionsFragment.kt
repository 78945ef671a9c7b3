/*
 * Builds a music options screen with three parts: five fixed built-in entries, a button that opens
 * a dialog for naming a new playlist, and a list of the user's playlists read from the database.
 * onViewCreated sets up all three. Taps on built-in entries go to listener, which is handed to the
 * options adapter while the view is built. The user's playlists are queried on an IO coroutine and
 * then observed on the main thread under the view lifecycle, so each change in the database
 * replaces the adapter's list and redraws it.
 */
package app.music.fragments

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.media.delete.CancelDialogListener
import app.media.delete.ColoredButtonOnShowListener
import app.media.delete.CreatePlaylistMusicListener
import app.menu.OptionActionListener
import app.music.adapter.PlayListOptionAdapter
import app.music.adapter.PlaylistsAdapter
import com.jaldezo.sdplayer.R
import com.jaldezo.sdplayer.core.MainActivity
import com.jaldezo.sdplayer.core.database.NixonDatabase
import com.jaldezo.sdplayer.models.ModelPlaylistMusic
import com.jaldezo.sdplayer.models.PlayListOption
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PlaylistOptionsFragment : BaseFragment() {
    private lateinit var createPlaylistButton: View
    private lateinit var playlistsRecycler: RecyclerView
    private lateinit var builtinOptionsView: RecyclerView
    /**
     * Nullable because it is built through context?.let; the observer below builds one if it is
     * still null when data arrives.
     */
    private var playlistsAdapter: PlaylistsAdapter? = null
    /**
     * Exposed as a plain field for Java callers. The options adapter is given the value this field
     * holds when the view is built, so a value assigned afterwards does not reach that adapter.
     */
    @JvmField var listener: OptionActionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val param1 = it.getString("param1")
            val param2 = it.getString("param2")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        builtinOptionsView = view.findViewById(R.id.rv_builtin_options)
        createPlaylistButton = view.findViewById(R.id.btn_create_playlist)
        playlistsRecycler = view.findViewById(R.id.rv_playlists_music)
        playlistsAdapter = context?.let { PlaylistsAdapter(it) }
        playlistsRecycler.adapter = playlistsAdapter
        // The order of the entries sets their positions in the built-in list: all songs 0,
        // favourites 1, recently added 2, most played 3, never played 4.
        val optionList = ArrayList<PlayListOption>()
        optionList.add(PlayListOption(getString(R.string.all_songs), R.drawable.ic_all_songs))
        optionList.add(PlayListOption(getString(R.string.favourites), R.drawable.ic_favorite))
        optionList.add(PlayListOption(getString(R.string.recentlyAdded), R.drawable.ic_recently_added))
        optionList.add(PlayListOption(getString(R.string.most_played), R.drawable.ic_most_played))
        optionList.add(PlayListOption(getString(R.string.never_played), R.drawable.ic_not_played))
        // The hosting PlaylistsFragment sets listener before this view is created.
        var playListOptionAdapter = PlayListOptionAdapter(requireContext(), listener).apply {
            options = optionList
            notifyDataSetChanged()
        }
        builtinOptionsView.adapter = playListOptionAdapter


        createPlaylistButton.setOnClickListener {
            if (context == null)
                return@setOnClickListener
            // Show the interstitial ad once, if it is loaded
            if (MainActivity.interstitialAd != null && !MainActivity.adShown && context is Activity) {
                try {
                    // Any throwable from showing the ad is caught and dropped, so the playlist
                    // dialog below still opens.
                    MainActivity.interstitialAd!!.show(context as Activity)
                } catch (e: Throwable) {
                }
            }
            context?.let { context ->
                val editText = EditText(context)
                editText.hint = context.getString(R.string.write_name)
                // Add the EditText to the dialog
                val builder: AlertDialog.Builder = AlertDialog.Builder(context)
                builder.setTitle(context.getString(R.string.create_new_playlist))
                builder.setView(editText)
                builder.setPositiveButton(
                    context.getString(R.string.commit),
                    CreatePlaylistMusicListener(
                        context,
                        editText
                    )
                ).setNegativeButton(context.getString(R.string.cancel), CancelDialogListener())

                val dialog = builder.create()
                // The show listener is registered before show(); if it were registered afterwards,
                // it would miss the dialog's first appearance.
                dialog.setOnShowListener(ColoredButtonOnShowListener(dialog))
                dialog.show()
            }
        }

        // Load the playlists in the background and observe them on the main thread
        CoroutineScope(Dispatchers.IO).launch {
            context?.let {
                // Runs on the IO dispatcher so the database is not accessed from the main thread;
                // the result may be null, and the safe call below then skips observing.
                val data = NixonDatabase.getInstance(it).dao.getPlaylistMusics()
                CoroutineScope(Dispatchers.Main).launch {
                    try {
                        // Registered on the main dispatcher and tied to viewLifecycleOwner, so
                        // updates stop when the fragment's view is destroyed.
                        data?.observe(viewLifecycleOwner) { list ->
                            if (playlistsAdapter == null && context != null) {
                                playlistsAdapter = PlaylistsAdapter(requireContext())
                            }
                            playlistsAdapter?.apply {
                                // The cast needs the emitted list to be an ArrayList; each
                                // emission replaces the whole list and redraws every row.
                                playlists = list as ArrayList<ModelPlaylistMusic>
                                notifyDataSetChanged()
                            }
                        }
                    } catch (e: Exception) {
                    }
                }

            }
        }


    }


    override fun onStart() {
        super.onStart()


    }

    /**
     * Supplies the layout that holds rv_builtin_options, btn_create_playlist and
     * rv_playlists_music.
     */
    override fun getLayoutResId(): Int {
        return R.layout.fragment_music_options
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
