package app

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.media.delete.AppPrefs
import com.bumptech.glide.Glide
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Extension helpers for list rows, imported as app.Utils.Companion.*; the formatting itself lives
 * in AppPrefs.
 */
class Utils {
    /**
     * Extension members here only resolve where the companion's members are imported.
     */
    companion object {

        /** Bytes as text, e.g. "1.5 KB". */
        fun Long.fileSize(): String = AppPrefs.MediaListHelper.formatSize(this)

        fun highlight(nameView: TextView, folderView: TextView, name: String?, folderName: String?, query: String?) =
            AppPrefs.MediaListHelper.highlight(nameView, folderView, name, folderName, query)

        /** Loads an image path or Uri string into this view with Glide. */
        infix fun ImageView.load(path: String?) {
            // Glide.with(this) ties the request to the view's host lifecycle, so it is cleared
            // when that host goes away.
            Glide.with(this).load(path).into(this)
        }

        /** Epoch milliseconds formatted with [pattern], e.g. "dd-MM-yyyy". */
        fun Long.dateFromDateTime(pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(this))

        /** Milliseconds as "m:ss" or "h:mm:ss". */
        fun Long.milliToVideoTime(): String = AppPrefs.formatTime(this)

        /**
         * Inside, the call resolves to View's own member, since members win over extensions, so it
         * does not recurse.
         */
        infix fun View.setBackgroundResource(resId: Int) {
            this.setBackgroundResource(resId)
        }

        fun String.logD() {
            Log.d("MY_DEBUG_TAG", this)
        }
    }
}
