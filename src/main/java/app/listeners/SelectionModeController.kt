package app.listeners

import android.app.Activity
import android.content.Context
import android.view.View
import app.list.callback.ContextListener
import app.list.callback.MusicSelectionListener
import app.media.delete.AppPrefs
import app.music.adapter.MusicsAdapter
import com.jaldezo.sdplayer.R
import com.jaldezo.sdplayer.models.ModelMusic

/**
 * Drives the selection bar (layout_select_mode) of a song list: the adapter reports the selection
 * through [MusicSelectionListener], the bar shows while something is selected, and its buttons act on the
 * selected songs.
 */
class SelectionModeController(
    private val context: Context,
    private val adapter: MusicsAdapter,
    private val selectBar: View,
) : MusicSelectionListener {

    /**
     * Each song is kept once, in the order selected; cleared when the selection ends.
     */
    private val selected = ArrayList<ModelMusic>()

    init {
        // Replaces any listener already on the adapter, so only one controller drives it.
        adapter.listener = this
        selectBar.findViewById<View>(R.id.btn_close)?.setOnClickListener { adapter.deselectAll() }
        selectBar.findViewById<View>(R.id.btn_select_range)?.setOnClickListener { selectRange() }
        selectBar.findViewById<View>(R.id.button_share)?.setOnClickListener {
            // A copy is handed over, so later selection changes do not alter the list being
            // shared; a context that is not an Activity makes share and delete do nothing.
            AppPrefs.shareMusic(context as? Activity, ArrayList(selected))
        }
        selectBar.findViewById<View>(R.id.button_delete)?.setOnClickListener {
            AppPrefs.deleteMusics(context as? Activity, ArrayList(selected), DeletionListener())
        }
    }

    /** Selects every song between the first and the last selected one. */
    private fun selectRange() {
        val first = adapter.firstSelectedPosition()
        val last = adapter.lastSelectedPosition()
        // A negative first position means nothing is selected.
        if (first < 0) return
        // The adapter's own long-press handler selects a position, since selectItem is private.
        val clickListener = adapter.ItemClickListener()
        // Every position in the range is passed, including those already selected.
        for (position in first..last) clickListener.onItemLongClick(position, selectBar)
    }

    /** A selection started: the bar shows. */
    override fun onSelectionStarted() {
        selectBar.visibility = View.VISIBLE
    }

    /** The selection ended: the bar hides. */
    override fun onSelectionEnded() {
        selected.clear()
        selectBar.visibility = View.GONE
    }

    override fun onAdd(music: ModelMusic) {
        if (!selected.contains(music)) selected.add(music)
    }

    override fun onRemove(music: ModelMusic) {
        selected.remove(music)
    }

    /** Reports the deletion's outcome and leaves selection mode once it is done. */
    private inner class DeletionListener : ContextListener {
        override fun onSuccess(context: Context, message: String?) {
            AppPrefs.showMessage(context, message)
            // Only success clears the selection; after a failure the songs stay selected for
            // another try.
            adapter.deselectAll()
        }

        override fun onFailure(context: Context, message: String?) {
            AppPrefs.showMessage(context, message)
        }

        /**
         * Progress is not shown.
         */
        override fun onProgress(context: Context, done: Int, total: Int) {
        }
    }
}
