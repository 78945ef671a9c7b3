/*
 * Lists music playlists in a RecyclerView, where each row shows a name and an item count loaded in
 * the background. getItemCount and onBindViewHolder read the public playlists list directly, and
 * the adapter never calls notify itself, so callers must notify after changing it. Each bound row
 * gets two PlaylistRowClickListener objects: action 0 on the row opens MusicPlaylistActivity, and
 * action 1 on the more button asks to confirm deletion. The delete path needs context to be an
 * Activity.
 */
package app.music.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.list.callback.CountListener
import app.media.delete.NoOpCloseListener
import app.media.delete.PlaylistDeleteListener
import app.list.holder.MusicPlaylistViewHolder
import com.jaldezo.sdplayer.R
import com.jaldezo.sdplayer.core.database.NixonDatabase
import com.jaldezo.sdplayer.models.ModelPlaylistMusic
import com.jaldezo.sdplayer.tabMusic.MusicPlaylistActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PlaylistsAdapter(var context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Starts empty, so no rows show until it is filled.
     */
    var playlists: ArrayList<ModelPlaylistMusic> = ArrayList()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = playlists[position]
        // onCreateViewHolder only creates MusicPlaylistViewHolder, so this check holds for every
        // row it builds.
        if (holder is MusicPlaylistViewHolder) {
            holder.nameView.text = item.name
            // The count query runs on IO and is written back on Main, only while the holder still
            // shows this playlist, so a recycled row does not get another playlist's count.
            holder.countView.tag = item.id
            // Each bind starts a new coroutine in its own scope, which is not tied to the adapter
            // or the holder.
            CoroutineScope(Dispatchers.IO).launch {
                NixonDatabase.getInstance(context).getDao().countForPlaylist(item.id, object :
                    CountListener {
                    // The parameter named position carries the count, so a result of 3 shows "3
                    // audios".
                    override fun onCount(position: Int) {
                        CoroutineScope(Dispatchers.Main).launch {
                            if (holder.countView.tag == item.id) holder.countView.text = position.toString() + " audios"
                        }
                    }
                })
            }
            // New listeners are made on each bind and capture the current item, so a recycled row
            // acts on the playlist it now shows.
            holder.rootView.setOnClickListener(PlaylistRowClickListener(0, this, item))
            holder.moreButton.setOnClickListener(PlaylistRowClickListener(1, this, item))
        }
    }

    /**
     * action picks the behaviour: 0 opens the playlist, 1 asks to confirm deletion, and any other
     * value throws NullPointerException.
     */
    internal class PlaylistRowClickListener(
        private val action: Int,
        private val adapter: PlaylistsAdapter,
        private val playlist: ModelPlaylistMusic
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            when (action) {
                0 -> {
                    // The playlist id and name are sent as extras under the keys "pId" and
                    // "pName".
                    val intent = Intent(adapter.context, MusicPlaylistActivity::class.java)
                    intent.putExtra("pId", playlist.id)
                    intent.putExtra("pName", playlist.name)
                    adapter.context.startActivity(intent)
                }
                1 -> {
                    // The cast needs adapter.context to be an Activity, because both the dialog
                    // builder and PlaylistDeleteListener are given it.
                    val activity = adapter.context as Activity
                    val message = "This playlist will be deleted"
                    val builder = AlertDialog.Builder(activity)
                    builder.setTitle(message)
                    builder.setNegativeButton("cancel", NoOpCloseListener.INSTANCE)
                    // The playlist is deleted only through this listener on confirm, and the same
                    // message string is passed to it.
                    builder.setPositiveButton("Delete", PlaylistDeleteListener(activity, message, playlist))
                    builder.create().show()
                }
                else -> throw NullPointerException()
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflates with the parent's context rather than the adapter's context field, and with
        // attachToRoot false because RecyclerView attaches rows itself.
        return MusicPlaylistViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_playlist_music, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return playlists.size
    }
}
