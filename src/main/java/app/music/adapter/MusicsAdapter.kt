/*
 * Shows a list of ModelMusic records in a RecyclerView, with tap-to-play and a long-press
 * multi-select mode. Each row holder gets an inner ItemClickListener that sends taps either to
 * selection toggling or to playMusic. playMusic writes the queue and the current song to the
 * database off the main thread, then starts MusicService. Selection state lives in selectedItems,
 * keyed by adapter position, while selectionMode and the listener callbacks report when selection
 * begins, changes and ends. updateList replaces the contents through a DiffUtil pass, and binding
 * deletes database rows whose file no longer exists.
 */
package app.music.adapter

import android.content.Context
import android.content.Intent
import android.util.Log
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.util.keyIterator
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.Utils.Companion.fileSize
import app.Utils.Companion.highlight
import app.Utils.Companion.load
import app.Utils.Companion.dateFromDateTime
import app.Utils.Companion.milliToVideoTime
import app.Utils.Companion.setBackgroundResource
import app.list.callback.MusicSelectionListener
import app.list.holder.MusicLongClickListener
import app.list.holder.MusicViewHolder
import app.menu.MusicOptionsSheet
import com.jaldezo.sdplayer.R
import com.jaldezo.sdplayer.core.database.NixonDatabase
import com.jaldezo.sdplayer.models.ModelMusic
import com.jaldezo.sdplayer.services.MusicService
import unnamed.MusicItemClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class MusicsAdapter(var context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: ArrayList<ModelMusic> = ArrayList()
    /**
     * Keys are adapter positions, and a deselected position stays stored as false until the last
     * selection is removed, which clears the array.
     */
    private val selectedItems = SparseBooleanArray()
    private var selectionMode = false
    var listener: MusicSelectionListener? = null
    /**
     * Passed to highlight on every bind so the name and folder text can mark the query; it is null
     * until set.
     */
    var searchQuery: String?=null

    //Click listeners for the list
    inner class ItemClickListener : app.list.callback.ItemClickListener {
        /**
         * The first long press turns selection mode on before selectItem adds the item, and
         * selectItem also calls onSelectionStarted, so the listener hears it on each selection.
         */
        override fun onItemLongClick(position: Int, v: View) {
            if (!selectionMode) {
                selectionMode = true
                listener?.onSelectionStarted()
            }
            selectItem(position)
        }

        override fun onMoreClick(position: Int, v: View) {
            val item = items[position]
            val optionsSheet = MusicOptionsSheet(item)
            // The cast requires the adapter's context to be an AppCompatActivity, since the sheet
            // is shown through its supportFragmentManager.
            optionsSheet.show((context as AppCompatActivity).supportFragmentManager, "")
        }

        override fun onItemClick(position: Int, v: View) {
            Log.d("MY_DEBUG_TAG","Music item clicked")
            // Taps toggle selection only while the mode is on and some position is still true;
            // otherwise they play. For example, with 2 stored true and 5 false, tapping 5 selects
            // it and tapping 2 deselects it.
            if (selectionMode && selectedItems.indexOfValue(true) > -1) {
                if (selectedItems.get(position)) {
                    deselectItem(position)
                } else {
                    selectItem(position)
                }
            } else {
                playMusic(position, v)
            }

        }

    }

    private fun onBind(
        viewHolder: RecyclerView.ViewHolder,
        position: Int,
        ) {
        selectedItems.apply {

            val music = items[position]
            // Every bind checks the file on the IO dispatcher and deletes the row from the
            // database when it is missing; songs with a null path are skipped, and the adapter's
            // own list is left as it is.
            music.path?.let { path ->
                CoroutineScope(Dispatchers.IO).launch {

                    val file = File(path)
                    if(!file.exists()) {
                        NixonDatabase.getInstance(context).dao.deleteMusic(music)
                    }

                }
            }
            // onCreateViewHolder only ever creates MusicViewHolder, so this is true for every row,
            // and the inner isVideo check repeats it.
            val isVideo = viewHolder is MusicViewHolder
            if (isVideo) {
                val musicHolder = viewHolder as MusicViewHolder
                // get returns false for positions never stored, so unselected rows hide the
                // overlay.
                if (get(position)) {
                    musicHolder.selectedView.visibility = View.VISIBLE
                } else {
                    musicHolder.selectedView.visibility = View.GONE
                }
                musicHolder.apply {

                    nameView.text = music.name
                    // A null dateAdded, duration or size yields null text through the safe calls.
                    dateView.text = music.dateAdded?.dateFromDateTime("dd-MM-yyyy")
                    durationView.text = music.duration?.milliToVideoTime()
                    folderView.text = music.folderName
                    logoImage!! load music.albumArt

                    if (isVideo) {
                        // Both branches set a background, so a recycled row never keeps the
                        // highlight of the song it showed before.
                        if (music.isPlaying) {
                            rootView setBackgroundResource R.drawable.highlight
                        } else {
                            rootView setBackgroundResource R.drawable.ripple_videos
                        }
                    }
                    musicHolder.sizeView.text = music.size?.toLong()?.fileSize()
                    highlight(nameView, folderView, music.name, music.folderName, searchQuery)
                }
            }

        }
    }

    //Private functions start
    private fun playMusic(position: Int, v: View) {
        // The database writes run on the IO dispatcher. The service is started back on the main
        // thread, only after the list and the playlist entry have been written and the broadcast
        // sent. The list is copied first, on the main thread, since updateList refills it there.
        val songs = ArrayList(items)
        CoroutineScope(Dispatchers.IO).launch {
            // Any exception in the writes or the broadcast is swallowed, and then the service is
            // not started.
            try {
                NixonDatabase.getInstance(context).dao.setMusicQueue(songs)
                NixonDatabase.getInstance(context).dao.apply {
                    val song = songs[position]
                    setMusicPlaying(song)
                }

                context.sendBroadcast(Intent("6"))

                withContext(Dispatchers.Main) {
                    context.startService(Intent(context, MusicService::class.java))
                }
            } catch (ignored: Exception) {
            }
        }
    }

    private fun selectItem(position: Int) {
        try {
            // items[position] is read before the put, so an out-of-range position throws first and
            // the swallowed error leaves selection unchanged.
            listener?.onAdd(items[position])
            selectedItems.put(position, true)
            notifyItemChanged(position)
            selectionMode = true
            listener?.onSelectionStarted()
        }catch (ignored:Throwable){}
    }

    private fun deselectItem(position: Int) {
        try{
            listener?.onRemove(items[position])
            selectedItems.put(position, false)
            notifyItemChanged(position)
            // Deselected positions stay in the array as false, so this checks for any remaining
            // true value. Only when none is left does the adapter leave selection mode, clear the
            // array and call onSelectionEnded.
            if (selectedItems.indexOfValue(true) >= 0) return

            selectionMode = false
            selectedItems.clear()
            listener?.onSelectionEnded()
        }catch (ignored:Throwable){}
    }

    fun deselectAll() {
        // Each key still true goes through deselectItem, so onRemove fires for every item and the
        // last one triggers onSelectionEnded.
        for (key in selectedItems.keyIterator()) {
            // Positions stored as false were reported removed when they were deselected.
            if (selectedItems[key]) deselectItem(key)
        }
    }

    /**
     * keyIterator yields keys in ascending order, so the first true key is the lowest selected
     * position. For example, {3:false, 7:true, 9:true} gives 7, and -1 comes back when nothing is
     * true.
     */
    fun firstSelectedPosition(): Int {
        var pos = -1
        for (key in selectedItems.keyIterator()) {
            if (selectedItems[key]) {
                pos = key
                break
            }
        }
        return pos
    }

    /**
     * Every key is scanned and the last true one is kept, which is the highest selected position;
     * the same example gives 9.
     */
    fun lastSelectedPosition(): Int {
        var pos = -1
        for (key in selectedItems.keyIterator()) {
            if (selectedItems[key]) {
                pos = key
            }
        }
        return pos
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setItems(list: ArrayList<ModelMusic>) = updateList(list)

    fun updateList(newList: ArrayList<ModelMusic>) {
        // The diff is computed against the old items before they are cleared, and then the new
        // contents are copied in. The adapter keeps its own ArrayList, so later changes to newList
        // do not reach it.
        val diffResult = DiffUtil.calculateDiff(
            MusicDiffCallback(
                items,
                newList
            )
        )
        items.clear()
        items.addAll(newList)
        diffResult.dispatchUpdatesTo(this)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        // Each holder gets its own ItemClickListener, but as an inner class every instance reads
        // and changes this adapter's items and selection state.
        return MusicViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_music, parent, false)
            ).apply {
                // one listener shared by all of the holder's click targets
                val itemClickListener = ItemClickListener()
                rootView.setOnClickListener(MusicItemClickListener(0, this, itemClickListener))
                rootView.setOnLongClickListener(
                    MusicLongClickListener(
                        this,
                        itemClickListener
                    )
                )
                moreButton.setOnClickListener(MusicItemClickListener(1, this, itemClickListener))
            }


    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        onBind(holder, position)
    }

    /**
     * Payloads are ignored, so a partial update rebinds the whole row, including the file check.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        onBind(holder, position)

    }

}
