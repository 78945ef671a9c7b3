package app.player.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.media.delete.NoOpCloseListener
import app.media.delete.VideoPlaylistDeleteListener
import app.ui.adapter.PlaylistViewHolder
import com.jaldezo.sdplayer.R
import com.jaldezo.sdplayer.core.database.NixonDatabase
import com.jaldezo.sdplayer.models.ModelPlaylistVideo
import com.jaldezo.sdplayer.tabVideo.VideoPlaylistActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Video twin of app.music.adapter.PlaylistsAdapter: one row per video playlist with its name and
 * video count; a tap opens VideoPlaylistActivity, the more button asks before deleting.
 */
class VideoPlaylistsAdapter(var context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Replaced wholesale by setPlaylists; the list passed in is kept by reference.
     */
    private var items: ArrayList<ModelPlaylistVideo> = ArrayList()

    fun setPlaylists(list: ArrayList<ModelPlaylistVideo>) {
        items = list
        // A full refresh, since old and new lists are not compared.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Holders of any other type are left unbound.
        if (holder is PlaylistViewHolder) {
            holder.nameView.text = item.name
            // The count is read on IO; the row is re-checked on Main so a recycled holder does
            // not show another playlist's count.
            CoroutineScope(Dispatchers.IO).launch {
                // The coroutine is not cancelled when the row is recycled, so only the position
                // check below stops a stale write.
                val count = NixonDatabase.getInstance(context).getDao().getPlaylistVideos(item.id).size
                withContext(Dispatchers.Main) {
                    // Example: a holder bound at 3 and rebound at 10 drops the count for 3, as
                    // adapterPosition is now 10.
                    if (holder.adapterPosition == position) holder.countView.text = "$count videos"
                }
            }
            // Action 0 opens the playlist and action 1 shows the delete dialog.
            holder.rootView.setOnClickListener(PlaylistItemClickListener(0, this, item))
            holder.moreButton.setOnClickListener(PlaylistItemClickListener(1, this, item))
        }
    }

    /** action 0 opens the playlist screen and action 1 asks for confirmation before deleting. */
    internal class PlaylistItemClickListener(
        private val action: Int,
        private val adapter: VideoPlaylistsAdapter,
        private val playlist: ModelPlaylistVideo
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            if (action == 0) {
                val intent = Intent(adapter.context, VideoPlaylistActivity::class.java)
                // VideoPlaylistActivity reads "pId" as an Int and "pName" as the title.
                intent.putExtra("pId", playlist.id)
                intent.putExtra("pName", playlist.name)
                adapter.context.startActivity(intent)
            } else {
                // The dialog needs an Activity window, as in the music PlaylistsAdapter.
                val activity = adapter.context as Activity
                val message = "This playlist will be deleted"
                AlertDialog.Builder(activity)
                    .setTitle(message)
                    .setNegativeButton("cancel", NoOpCloseListener.INSTANCE)
                    .setPositiveButton("Delete", VideoPlaylistDeleteListener(activity, message, playlist))
                    .create().show()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every row uses the music playlist item layout and PlaylistViewHolder.
        return PlaylistViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_playlist_music, parent, false)
        )
    }

    override fun getItemCount(): Int = items.size
}
