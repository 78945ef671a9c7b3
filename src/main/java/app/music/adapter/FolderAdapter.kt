/*
 * Shows saved music folders as rows in a RecyclerView, each with the folder name and its first
 * character as an icon. A tap hands the row's entry to the listener, and a long press opens a
 * popup whose delete item asks for confirmation in a dialog. Binding a row whose folder path no
 * longer exists on disk starts an IO coroutine that removes that entry from the database. Only the
 * last row loads a banner ad into its container, and every other row hides and empties its
 * container. updateList swaps the whole list and redraws every row.
 */
package app.music.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.ads.BannerLoadListener
import app.list.callback.ItemClickListener
import app.media.delete.DeleteFolderListener
import app.media.delete.NoOpDismissListener
import app.menu.MusicSelectListener
import app.list.holder.AdViewHolder
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.jaldezo.sdplayer.R
import com.jaldezo.sdplayer.core.database.NixonDatabase
import com.jaldezo.sdplayer.models.ModelMusic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

/**
 * context is used as an Activity for the delete dialog and for ad sizing, and a null listener
 * makes taps do nothing.
 */
class FolderAdapter(var context: Context, var listener: MusicSelectListener?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Row positions map one-to-one to indices in this list.
     */
    var musicList: ArrayList<ModelMusic> = ArrayList()

    /**
     * Keeps a reference to the caller's list rather than a copy, and notifyDataSetChanged rebinds
     * all visible rows because no per-item difference is computed.
     */
    fun updateList(list: ArrayList<ModelMusic>) {
        musicList = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = musicList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewImage: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_folder_list, parent, false)
        val holder = AdViewHolder(viewImage)
        // Each holder gets its own listener, and it indexes musicList with the position it is
        // given at click time, so it reads whatever list is current then.
        val clickListener = object : ItemClickListener {
            override fun onItemLongClick(position: Int, v: View) {
                val popup = PopupMenu(context, v)
                popup.inflate(R.menu.folder_popup)
                popup.show()
                // The handler returns true for every item, including ones it ignores, so every
                // menu click is treated as handled.
                popup.setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        R.id.item_delete -> {
                            val activity: Activity? = context as Activity?
                            val pathLocation = musicList[position].folderPath!!
                            val message = "This Folder will be deleted\n\n" + pathLocation
                            val msg = SpannableString(message)
                            // Characters 0 to 27 are exactly "This Folder will be deleted", so
                            // only that heading is enlarged 1.5 times and the path keeps its
                            // normal size.
                            msg.setSpan(RelativeSizeSpan(1.5f), 0, 27, 0)

                            // No dialog appears when activity is null.
                            if (activity != null) {
                                val dialog = AlertDialog.Builder(activity)
                                dialog.apply {
                                    setMessage(msg)
                                    setNegativeButton("cancel", NoOpDismissListener.INSTANCE)
                                    // The confirm button gets the styled message and the path, so
                                    // the deletion itself happens in DeleteFolderListener.
                                    setPositiveButton(
                                        "Delete",
                                        DeleteFolderListener(
                                            activity,
                                            msg,
                                            pathLocation,
                                            null,
                                            true,
                                        )
                                    )
                                }.create().show()
                            }

                        }
                        else -> {
                        }
                    }
                    true
                }
            }

            override fun onItemClick(position: Int, v: View) {
                // The whole ModelMusic entry is passed on, not only its path.
                listener?.onMusicSelected(musicList[position])
            }

            override fun onMoreClick(position: Int, v: View) {

            }
        }
        holder.setListener(clickListener)
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val music = musicList[position]

        // Entries whose folder no longer exists are removed from the database
        music.folderPath?.let {
            val exists = File(it).exists()
            if (exists.not()) {
                // Every bind of a missing folder launches another coroutine, so rebinding the same
                // row can request the removal again. The row stays in musicList until updateList
                // is called.
                CoroutineScope(Dispatchers.IO).launch {
                    val nixonDatabase = NixonDatabase.getInstance(context)
                    val daoInstance = nixonDatabase.dao
                    daoInstance.removeMusicFolder(music)
                }
            }
        }

        if (holder is AdViewHolder) {
            holder.also {
                it.nameView.text = music.folderName
                try {
                    // The icon shows the name's first character; an empty or missing name shows
                    // none, rather than a recycled row's initial or "null".
                    it.iconView.text = music.folderName?.take(1)
                    it.iconView.visibility = View.VISIBLE
                } catch (ignored: Exception) {

                }
                // Only the final index gets an ad. For example, with 5 entries only position 4
                // builds a new AdView, and it does so each time it is bound.
                when (position) {
                    musicList.size - 1 -> {
                        val adContainer = holder.adContainer
                        val adView = AdView(context)
                        // Clears any AdView left from an earlier bind of this holder before the
                        // new one is added.
                        adContainer.removeAllViews()
                        adView.adUnitId = "YOUR_BANNER_AD_UNIT_ID"
                        val adRequest = AdRequest.Builder().build()
                        // Adaptive banner sized to the screen width, standard banner as fallback
                        val adSize: AdSize = try {
                            val outSize = Point()
                            val windowManager = (context as Activity).windowManager
                            windowManager.defaultDisplay.getSize(outSize)
                            val displayMetrics = (context as Activity).resources.displayMetrics
                            // Converts pixels to dp for the adaptive size. For example, 1080 px at
                            // density 2.75 gives 392.7, which truncates to 392.
                            val adWidth = (displayMetrics.widthPixels / displayMetrics.density).toInt()
                            AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
                        } catch (e: Exception) {
                            AdSize.BANNER
                        }
                        adView.adSize = adSize
                        adView.loadAd(adRequest)
                        adView.adListener = BannerLoadListener(adContainer, adView)
                    }
                    else -> {
                        // A recycled holder that once showed the last row would otherwise keep its
                        // ad at another position.
                        holder.adContainer.visibility = View.GONE
                        holder.adContainer.removeAllViews()
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // A full bind always runs first, whatever payloads arrive.
        onBindViewHolder(holder, position)

        if (payloads.isNotEmpty()) {
            // The follow-up change is posted, as RecyclerView forbids notifying while it binds. It
            // carries a null payload, so it comes back with empty payloads and does not notify
            // again.
            holder.itemView.post { notifyItemRangeChanged(position, 1, null) }
        }
    }
}
