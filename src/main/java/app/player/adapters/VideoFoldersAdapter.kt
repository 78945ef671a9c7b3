/*
 * Shows video folders as list rows, with each row's name, initial letter, text colour and a badge
 * of new items. setData swaps in the list that both binding and click handling index by position.
 * Each holder creation starts a database lookup of the selected video, which feeds the blue
 * highlighting in onBindViewHolder. Each bind also starts IO work that checks the folder still
 * exists and counts new items. Results return on the main thread, so selectedVideo and the badges
 * are only written there. Taps open a folder browser; long presses offer deletion through a popup
 * and confirmation dialog.
 */
package app.player.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.list.callback.ItemClickListener
import app.media.delete.DeleteFolderListener
import app.media.delete.NoOpDismissListener
import app.ui.adapter.FolderClickListener
import app.ui.adapter.FolderLongClickListener
import app.ui.adapter.FolderViewHolder
import com.jaldezo.sdplayer.R
import com.jaldezo.sdplayer.core.database.NixonDatabase
import com.jaldezo.sdplayer.models.ModelVideo
import com.jaldezo.sdplayer.tabVideo.FolderBrowserActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class VideoFoldersAdapter(private var context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read by position in binding and in every click handler, so a row's position and its index
     * here must agree.
     */
    var folders = ArrayList<ModelVideo>()

    /**
     * Keeps the caller's list itself, not a copy, and rebinds every row; it should run on the main
     * thread because it notifies the RecyclerView.
     */
    fun setData(list: ArrayList<ModelVideo>) {
        folders = list
        notifyDataSetChanged()
    }
    private var selectedVideo: ModelVideo? = null
    /**
     * Stays null until row 0 is bound; rows that are not selected fall back to dark grey until
     * then.
     */
    private var defaultTextColor: Int? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val currentVideo = folders[position]

        // Drop the stored entry when its folder is gone from disk
        currentVideo.folderPath?.let { path ->
            CoroutineScope(Dispatchers.IO).launch {
                val folder = File(path)
                if (!folder.exists()) {
                    NixonDatabase.getInstance(context).getDao().removeVideoFolder(currentVideo)
                }
            }
        }

        if (holder is FolderViewHolder) {
            if (position == 0) {
                // Read before setTextColor below, so it captures the colour the layout gave this
                // view.
                defaultTextColor = holder.nameView.currentTextColor
            }

            // Highlighting compares folder paths, not objects; a null selectedVideo or null path
            // never matches, so nothing turns blue until the IO lookup has filled selectedVideo
            // and the rows are bound again.
            val textColor = if (selectedVideo?.folderPath?.equals(currentVideo.folderPath) == true) {
                Color.BLUE
            } else {
                defaultTextColor ?: Color.DKGRAY
            }

            holder.nameView.setTextColor(textColor)
            holder.nameView.text = currentVideo.folderName

            try {
                // An empty folder name makes get(0) throw; the catch then leaves the icon text and
                // visibility as the recycled holder had them.
                holder.iconView.text = currentVideo.folderName?.get(0).toString()
                holder.iconView.visibility = View.VISIBLE
            } catch (e: Exception) {
            }

            CoroutineScope(Dispatchers.IO).launch {
                currentVideo.folderPath?.let { path ->
                    val count = NixonDatabase.getInstance(context).getDao().countNewInFolder(path)
                    // The count arrives asynchronously; if the holder has been recycled for
                    // another folder meanwhile, that folder's own count sets the badge.
                    withContext(Dispatchers.Main) {
                        if (folders.getOrNull(holder.bindingAdapterPosition)?.folderPath != path) return@withContext
                        if (count > 0) {
                            holder.newCountView.visibility = View.VISIBLE
                            holder.newCountView.text = count.toString()
                        } else {
                            holder.newCountView.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        CoroutineScope(Dispatchers.IO).launch {
            // This runs on an IO thread for every created holder; rows bound before it finishes
            // use the previous selectedVideo and are bound again when the selected folder changes.
            val selected = NixonDatabase.getInstance(context).getDao().getSelectedVideo()
            withContext(Dispatchers.Main) {
                // Comparing before assigning means only a change of selected path triggers a full
                // rebind, not every lookup.
                if (selected?.folderPath != selectedVideo?.folderPath) notifyDataSetChanged()
                selectedVideo = selected
            }
        }

        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_folder_list, parent, false)
        val viewHolder = FolderViewHolder(view)

        val itemClickListener = object : ItemClickListener {
            // The menu listener is attached after show(), which still works because it is only
            // consulted when an item is tapped.
            override fun onItemLongClick(position: Int, item: View) {
                val popupMenu = PopupMenu(context, item)
                popupMenu.inflate(R.menu.folder_popup)
                popupMenu.show()
                
                popupMenu.setOnMenuItemClickListener { menuItem ->
                    if (menuItem.itemId == R.id.item_delete) {
                        val activity = context as Activity?
                        val path = folders[position].folderPath!!
                        
                        // Only the heading is enlarged, so the path after the blank line keeps the
                        // normal text size.
                        val fullMessage = "This Folder will be deleted\n\n$path"
                        val spannableMessage = SpannableString(fullMessage)
                        // Enlarge the heading sentence (its first 27 characters)
                        spannableMessage.setSpan(RelativeSizeSpan(1.5f), 0, 27, 0)
                        
                        activity?.let {
                            AlertDialog.Builder(it)
                                .setMessage(spannableMessage)
                                .setNegativeButton("cancel", NoOpDismissListener())
                                .setPositiveButton("Delete", DeleteFolderListener(it, spannableMessage, path, null, true))
                                .create()
                                .show()
                        }
                    }
                    // Reports every menu item as handled, including any other than delete, which
                    // does nothing here.
                    true
                }
            }

            override fun onMoreClick(position: Int, item: View) {
            }

            override fun onItemClick(position: Int, item: View) {
                // Any Throwable here, such as an out-of-range position from a stale tap, is
                // swallowed and the tap does nothing.
                try {
                    val intent = Intent(context, FolderBrowserActivity::class.java).apply {
                        putExtra("Folder_Name", folders[position].folderName)
                        putExtra("Folder_Path", folders[position].folderPath)
                    }
                    context.startActivity(intent)
                } catch (t: Throwable) {
                }
            }
        }

        // Set once when the holder is created, not per bind, so a recycled holder keeps these
        // listeners with the same itemClickListener.
        viewHolder.rootView.setOnClickListener(FolderClickListener(viewHolder, itemClickListener))
        viewHolder.rootView.setOnLongClickListener(FolderLongClickListener(viewHolder, itemClickListener))

        return viewHolder
    }

    /**
     * Follows folders only; database removals do not change it until setData runs.
     */
    override fun getItemCount(): Int = folders.size
}
