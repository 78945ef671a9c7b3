package app.listeners

import android.app.Activity
import android.content.Context
import android.view.View
import app.list.callback.ContextListener
import app.list.callback.VideoSelectionListener
import app.media.delete.AppPrefs
import com.jaldezo.sdplayer.R
import com.jaldezo.sdplayer.models.ModelVideo
import com.jaldezo.sdplayer.tabVideo.adapters.VideosAdapter

/**
 * Drives the selection bar (layout_select_mode) of a video list: the adapter reports the selection
 * through [VideoSelectionListener], the bar shows while something is selected, and its buttons act on the
 * selected videos.
 */
class SelectionModeHelper(
    private val context: Context,
    private val adapter: VideosAdapter,
    private val selectBar: View,
) : VideoSelectionListener {

    private val selected = ArrayList<ModelVideo>()

    init {
        // Replaces any listener already on the adapter, so only one helper drives it.
        adapter.selectionListener = this
        selectBar.findViewById<View>(R.id.btn_close)?.setOnClickListener { adapter.deselectAll() }
        selectBar.findViewById<View>(R.id.btn_select_range)?.setOnClickListener { selectRange() }
        selectBar.findViewById<View>(R.id.button_share)?.setOnClickListener {
            // A copy is handed over, so later selection changes do not alter the list; a context
            // that is not an Activity makes share and delete do nothing.
            AppPrefs.shareVideos(context as? Activity, ArrayList(selected))
        }
        selectBar.findViewById<View>(R.id.button_delete)?.setOnClickListener {
            AppPrefs.deleteVideos(context as? Activity, ArrayList(selected), DeletionListener())
        }
    }

    /** Selects every video between the first and the last selected one. */
    private fun selectRange() {
        val first = adapter.getFirstSelectedPosition()
        val last = adapter.getLastSelectedPosition()
        // A negative first position means nothing is selected.
        if (first < 0) return
        // Every position in the range is selected again, including those already selected.
        for (position in first..last) adapter.selectItem(position)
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

    override fun onAdd(modelVideo: ModelVideo) {
        if (!selected.contains(modelVideo)) selected.add(modelVideo)
    }

    override fun onRemove(modelVideo: ModelVideo) {
        selected.remove(modelVideo)
    }

    /** Reports the deletion's outcome and leaves selection mode once it is done. */
    private inner class DeletionListener : ContextListener {
        override fun onSuccess(context: Context, message: String?) {
            AppPrefs.showMessage(context, message)
            // Only success clears the selection; after a failure the videos stay selected.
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
