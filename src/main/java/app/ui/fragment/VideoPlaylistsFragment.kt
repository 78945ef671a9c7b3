/*
 * Shows the video playlists in a recycler view, next to three buttons that create a playlist, open
 * favourite music or open favourite videos. onViewCreated binds the views and creates the adapter.
 * It then fetches the playlists LiveData from the DAO on the IO dispatcher and observes it on the
 * main dispatcher, so each emitted result refreshes the adapter while the view lives. Each button
 * gets its own PlaylistClickListener, which holds an action code and this fragment and reads the
 * fragment's context only when tapped.
 */
package app.ui.fragment

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.media.delete.CreatePlaylistVideoListener
import app.media.delete.DialogShowListener
import app.media.delete.DismissDialogListener
import app.player.adapters.VideoPlaylistsAdapter
import com.jaldezo.sdplayer.R
import com.jaldezo.sdplayer.core.MainActivity
import com.jaldezo.sdplayer.core.database.NixonDatabase
import com.jaldezo.sdplayer.models.ModelPlaylistVideo
import com.jaldezo.sdplayer.tabVideo.FavouritesBrowserActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VideoPlaylistsFragment : BaseFragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var btnCreatePlaylist: View
    private lateinit var btnFavouriteVideos: View
    private lateinit var btnFavouriteMusic: View

    /**
     * Null when the fragment had no context at view creation, and every later use goes through a
     * safe call.
     */
    private var adapter: VideoPlaylistsAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_video_playlist
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            it.getString("param1")
            it.getString("param2")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById(R.id.recycler_view_playlists)
        btnCreatePlaylist = view.findViewById(R.id.btn_create_playlist)
        btnFavouriteVideos = view.findViewById(R.id.btn_favourite_videos)
        btnFavouriteMusic = view.findViewById(R.id.btn_favourite_music)
        
        adapter = context?.let { VideoPlaylistsAdapter(it) }
        recyclerView.adapter = adapter

        // Observers
        CoroutineScope(Dispatchers.IO).launch {
            context?.let {
                val dao = NixonDatabase.getInstance(it).dao
                // Only the observable handle is obtained here, and the playlist results arrive
                // later through the observer on the main thread.
                val playlists = dao.playlistVideos()
                // LiveData must be observed on the main thread
                CoroutineScope(Dispatchers.Main).launch {
                    try {
                        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed.
                        // Each result is cast to ArrayList before it reaches the adapter, and any
                        // throw while registering is swallowed.
                        playlists?.observe(viewLifecycleOwner) { result ->
                            adapter?.setPlaylists(result as ArrayList<ModelPlaylistVideo>)
                        }
                    } catch (ignored: Throwable) {}
                }
            }
        }

        // Listeners
        btnCreatePlaylist.setOnClickListener(PlaylistClickListener(0, this))
        // The listeners keep a reference to the fragment and look up its context only at tap time,
        // so a tap after detach finds a null context and does nothing.
        btnFavouriteMusic.setOnClickListener(PlaylistClickListener(1, this))
        btnFavouriteVideos.setOnClickListener(PlaylistClickListener(2, this))
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * action selects what a tap does: 0 opens the create-playlist dialog, 1 opens favourite
     * music, 2 opens favourite videos; any other value does nothing.
     */
    internal class PlaylistClickListener(private val action: Int, private val fragment: VideoPlaylistsFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (action) {
                0 -> {
                    // Without a context neither the ad nor the dialog is shown.
                    if (fragment.context != null) {
                        val activity = fragment.context as? Activity
                        // The interstitial is shown only when one is loaded, MainActivity.adShown
                        // is false and the context is an Activity. A failure while showing it is
                        // ignored, and the dialog still opens.
                        if (MainActivity.interstitialAd != null && !MainActivity.adShown && activity != null) {
                            try {
                                MainActivity.interstitialAd!!.show(activity)
                            } catch (ignored: Throwable) {}
                        }
                        fragment.context?.let { context ->
                            val editText = EditText(context)
                            editText.hint = context.getString(R.string.write_name)
                            val builder = AlertDialog.Builder(context)
                            builder.setTitle(context.getString(R.string.create_new_playlist))
                            builder.setView(editText)
                            // The positive listener is handed the EditText itself rather than its
                            // current text, which is still empty when the dialog is built.
                            builder.setPositiveButton(context.getString(R.string.commit), CreatePlaylistVideoListener(context, editText))
                                    .setNegativeButton(context.getString(R.string.cancel), DismissDialogListener())
                            val dialog = builder.create()
                            // The show listener is attached before show() so that it is in place
                            // when the dialog first appears.
                            dialog.setOnShowListener(DialogShowListener(dialog))
                            dialog.show()
                        }
                    }
                }
                1 -> {
                    fragment.context?.let { context ->
                        val intent = Intent(fragment.context, FavouritesBrowserActivity::class.java)
                        // Both favourite branches open the same activity and differ only in the
                        // pId extra: FAVOURITE_MUSIC here and FAVOURITE_VIDEOS in the next branch.
                        intent.putExtra("pId", FavouritesBrowserActivity.FAVOURITE_MUSIC)
                        context.startActivity(intent)
                    }
                }
                2 -> {
                    fragment.context?.let { context ->
                        val intent = Intent(fragment.context, FavouritesBrowserActivity::class.java)
                        intent.putExtra("pId", FavouritesBrowserActivity.FAVOURITE_VIDEOS)
                        context.startActivity(intent)
                    }
                }
            }
        }
    }
}
