/*
 * Shows video rows in a RecyclerView, starts playback when a row is tapped, and tracks a
 * multi-select state. A long press starts multi-select. While any position is selected, taps
 * toggle rows; otherwise a tap writes the whole list as the queue and the tapped item as the
 * playing video to the database, then opens VideoPlayerActivity. Each bind also checks on IO
 * whether the file exists and reads the current video, which is highlighted in blue. changeList
 * computes a diff off the main thread, then clears the selection and swaps the contents on Main.
 * Selection changes are reported through selectionListener.
 */
package com.jaldezo.sdplayer.tabVideo.adapters

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.util.keyIterator
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jaldezo.sdplayer.R
import app.list.callback.ItemClickListener
import app.list.callback.VideoSelectionListener
import app.media.delete.AppPrefs
import com.jaldezo.sdplayer.core.database.NixonDatabase
import com.jaldezo.sdplayer.models.ModelVideo
import app.favourites.VideoOptionsSheet
import com.jaldezo.sdplayer.tabVideo.VideoPlayerActivity
import app.ui.adapter.VideoLongClickListener
import app.ui.adapter.VideoViewHolder
import app.player.adapters.VideoDiffCallback
import unnamed.VideoItemClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar

class VideosAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Replaced in place by changeList, so positions stored in selectedItems index into whatever
     * this list currently holds.
     */
    private var videos = ArrayList<ModelVideo>()
    /**
     * Keys are adapter positions. deselectItem stores false instead of removing the key, so keys
     * stay until every position is false.
     */
    private val selectedItems = SparseBooleanArray()
    var selectionListener: VideoSelectionListener? = null
    private var multiSelectMode: Boolean = false
    /**
     * Set from the name view of the row bound at position 0 and used for rows that are not
     * current; DKGRAY is used until it is set.
     */
    var defaultTextColor: Int? = null
    /**
     * The last video read from the database in onBindViewHolder, compared only by path.
     */
    private var currentVideo: ModelVideo? = null

    /**
     * Passed to the highlight helper for the name and folder text on each bind.
     */
    var filterText:String?=null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_video_list, parent,false)
        val holder = VideoViewHolder(view)
        val listener = object : ItemClickListener {
            override fun onItemLongClick(position: Int, v: View) {
                if (!multiSelectMode) {
                    multiSelectMode = true
                    selectionListener?.onSelectionStarted()
                }
                selectItem(position)
            }

            override fun onMoreClick(position: Int, v: View) {
                // The more button opens the options sheet only outside multi-select mode.
                if (multiSelectMode) {
                    AppPrefs.MediaListHelper.showMessage(context, "In multi-select mode")
                    return
                }
                // Throws ClassCastException if the adapter was built with a context that is not an
                // AppCompatActivity.
                val activity = context as AppCompatActivity
                val item = videos[position]
                val sheet = VideoOptionsSheet(item)
                sheet.show(activity.supportFragmentManager, "")
            }

            override fun onItemClick(position: Int, v: View) {
                // indexOfValue(true) > -1 means at least one position is still selected; with
                // none, the tap plays the video even if the flag is still set.
                if (multiSelectMode && selectedItems.indexOfValue(true) > -1) {
                    if (selectedItems.get(position)) {
                        deselectItem(position)
                    } else {
                        selectItem(position)
                    }
                } else {
                    // Database writes run on the IO dispatcher; starting the player and sending
                    // the broadcast switch back to Main because they use the context from the UI
                    // side. The list is copied here, as a refresh refills it on Main meanwhile.
                    val videos = ArrayList(videos)
                    CoroutineScope(Dispatchers.IO).launch {

                        try {
                            val queueDao = NixonDatabase.getInstance(context).getDao()
                            // The whole list becomes the queue before the tapped item is marked as
                            // playing, in that order.
                            queueDao.setVideoQueue(videos)

                            val video = videos[position]
                            val videoDao = NixonDatabase.getInstance(context).getDao()
                            videoDao.setVideoPlaying(video)

                            withContext(Dispatchers.Main) {

                                val playerIntent = Intent(context, VideoPlayerActivity::class.java)

                                context.startActivity(playerIntent)
                                val intent = Intent("1")
                                context.sendBroadcast(intent)
                            }

                        } catch (e: Exception) {
                        }
                    }
                }
            }
        }
        // The same listener object serves this holder's row clicks, more-button clicks and long
        // clicks.
        holder.rootView.setOnClickListener(VideoItemClickListener(0, holder, listener))
        holder.moreButton.setOnClickListener(VideoItemClickListener(1, holder, listener))
        holder.rootView.setOnLongClickListener(VideoLongClickListener(holder, listener))
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val video = videos[position]
        // A null path skips both the file check and the current-video lookup for this row.
        video.path?.let {
            CoroutineScope(Dispatchers.IO).launch {

                val videoFile = File(it)
                // A missing file removes the video from the database only; this adapter's list
                // keeps the row until the next changeList.
                if (!videoFile.exists()) {
                    val videoDao = NixonDatabase.getInstance(context).getDao()
                    videoDao.deleteVideo(video)
                }
                // The highlight check below reads whatever value an earlier bind stored; the
                // rows are bound again when the current video changes.
                val current = NixonDatabase.getInstance(context).getDao().getCurrentVideo()
                withContext(Dispatchers.Main) {
                    // Example: currentVideo is null and the database returns path A, so every row
                    // is rebound and A turns blue. Later binds read A again, find it equal and
                    // trigger no further refresh.
                    if (current?.path != currentVideo?.path) notifyDataSetChanged()
                    currentVideo = current
                }
            }
        }

        if (holder is VideoViewHolder) {
            if (position == 0) {
                defaultTextColor = holder.nameView.currentTextColor
            }

            // Matches by path, so a different ModelVideo object with the same path is still
            // highlighted.
            if (currentVideo != null && currentVideo?.path != null && currentVideo?.path!! == video.path)
                holder.nameView.setTextColor(Color.BLUE)
            else
                holder.nameView.setTextColor(defaultTextColor ?: Color.DKGRAY)

            if (selectedItems.get(position))
                holder.selectedView.visibility = View.VISIBLE
            else
                holder.selectedView.visibility = View.GONE

            holder.nameView.text = video.name
            holder.dateView.text =
                video.dateAdded?.let { SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().apply { timeInMillis = it.toLong() }.time) }
            // Example: 3,725,000 ms is 3725 s and 62 min, giving 1 h, 2 min and 5 s, shown as
            // "1:02:05". A value of 65,000 ms has no hours and is shown as "1:05".
            holder.durationView.text = video.duration?.let {
                val milliseconds = it.toLong()
                val seconds = milliseconds / 1000
                val minutes = seconds / 60
                val hours = minutes / 60
                val remainingMinutes = minutes % 60
                val remainingSeconds = seconds % 60

                if (hours > 0) {
                    String.format("%d:%02d:%02d", hours, remainingMinutes, remainingSeconds)
                } else {
                    String.format("%d:%02d", remainingMinutes, remainingSeconds)
                }
            }
            holder.folderView.text = video.folderName
            // Throws if the holder has no image view.
            val imageView = holder.imageView!!
            Glide.with(imageView)
                .asBitmap()
                .load(video.path)
                .placeholder(R.drawable.placeholder_video)
                .into(imageView)
            // Shows the height with a "p" suffix, then the size formatted from bytes by
            // formatSize.
            holder.sizeView.text = "${video.height}p | ${video.size?.let { AppPrefs.MediaListHelper.formatSize(it.toLong()) }}"
            AppPrefs.MediaListHelper.highlight(holder.nameView, holder.folderView,video.name, video.folderName,filterText)
            holder.newLabelView.visibility = if (video.isNew) View.VISIBLE else View.GONE
        }
    }

    override fun getItemCount(): Int {
        return videos.size
    }

    fun setItems(list: ArrayList<ModelVideo>) = changeList(list)

    fun changeList(newList: ArrayList<ModelVideo>) {
        // This is the same list object as videos, not a copy; it is only cleared on Main after the
        // diff is finished.
        val oldList = videos
        CoroutineScope(Dispatchers.Default).launch {
            val diffResult = DiffUtil.calculateDiff(VideoDiffCallback(oldList, newList))
            withContext(Dispatchers.Main) {
                // The selection is dropped before the contents change, because selected positions
                // refer to the old list; deselectItem reports each removed item against the old
                // list.
                deselectAll()
                videos.clear()
                videos.addAll(newList)
                // Sends item-level change notifications from the diff instead of rebinding every
                // row.
                diffResult.dispatchUpdatesTo(this@VideosAdapter)
            }
        }
    }

    /**
     * An out-of-range position throws on the list read before anything is stored, and the catch
     * ignores it.
     */
    fun selectItem(position: Int) {
        try {
            selectionListener?.onAdd(videos[position])
            selectedItems.put(position, true)
            notifyItemChanged(position)
            multiSelectMode = true
            selectionListener?.onSelectionStarted()
        } catch (ex: Throwable) {
        }
    }

    fun deselectItem(position: Int) {
        try {
            selectionListener?.onRemove(videos[position])
            // Marks the position false so it no longer shows as selected; the key itself remains
            // in the array.
            selectedItems.put(position, false)
            notifyItemChanged(position)
            // When no position is still true, multi-select ends, the array is emptied and playback
            // resumes through onSelectionEnded.
            if (selectedItems.indexOfValue(true) < 0) {
                multiSelectMode = false
                selectedItems.clear()
                selectionListener?.onSelectionEnded()
            }
        } catch (ex: Throwable) {
        }
    }

    fun deselectAll() {
        // keyIterator checks size() before each step. Example: with keys 2 and 5 both true,
        // deselecting 2 leaves 5 selected. Deselecting 5 leaves none true, so the array is cleared
        // and the loop stops.
        for (i in selectedItems.keyIterator()) {
            deselectItem(i)
        }
    }

    /**
     * SparseBooleanArray keeps keys in ascending order, so the first true key is the lowest
     * selected position; the result is -1 when none is selected.
     */
    fun getFirstSelectedPosition(): Int {
        for (i in selectedItems.keyIterator()) {
            if (selectedItems[i])
                return i
        }
        return -1
    }

    /**
     * Visits every key, so the result is the highest position still marked true, or -1.
     */
    fun getLastSelectedPosition(): Int {
        var out = -1
        for (i in selectedItems.keyIterator()) {
            if (selectedItems[i])
                out = i
        }
        return out
    }
}
