package app.media.delete

import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.documentfile.provider.DocumentFile
import app.list.callback.ContextListener
import app.list.callback.PathListener
import com.jaldezo.sdplayer.R
import com.jaldezo.sdplayer.models.ModelMusic
import com.jaldezo.sdplayer.models.ModelVideo
import com.jaldezo.sdplayer.privateFolder.PrivateAuthenticateActivity
import com.jaldezo.sdplayer.searchTab.SearchActivity
import java.io.File
import java.text.DecimalFormat
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The app's shared helpers: the "Files_Records" preferences, toasts, list sorting and formatting,
 * the tabs' options menu, and delete / rename / share of media files. Kotlin reaches the helpers
 * through the companion (`AppPrefs.x`) and [MediaListHelper]; Java through `AppPrefs.Companion`,
 * the static fields and the message classes.
 */
class AppPrefs {

    /** Java form of [app.media.delete.ShowMessageCoroutine]: `new AppPrefs.ShowMessageCoroutine(ctx, msg, null)`. */
    class ShowMessageCoroutine(context: Context?, message: String?, completion: Continuation<Unit>?) :
        app.media.delete.ShowMessageCoroutine(context, message, completion)

    /** Java form of [app.media.delete.ShowMessageResCoroutine]: `new AppPrefs.ShowMessageResCoroutine(ctx, R.string.x, null)`. */
    class ShowMessageResCoroutine(context: Context?, resId: Int, completion: Continuation<Unit>?) :
        app.media.delete.ShowMessageResCoroutine(context, resId, completion)

    /**
     * Formatting of sizes and list rows, sorting of the lists by the choice saved by [SortDialog],
     * and the options menu (video_music_menu) of the tabs and the folder browser.
     */
    object MediaListHelper {

        /** Bytes as text with a binary unit, e.g. 1536 gives "1.5 KB" and 0 gives "0 B". */
        fun formatSize(size: Long): String {
            // Zero and negative sizes both give "0 B".
            if (size <= 0) return "0 B"
            val units = arrayOf("B", "KB", "MB", "GB", "TB")
            var value = size.toDouble()
            var unit = 0
            // Division stops at TB, so larger sizes show as many TB, e.g. 2^50 bytes gives "1,024
            // TB".
            while (value >= 1024 && unit < units.size - 1) {
                value /= 1024
                unit++
            }
            // At most one decimal, with a trailing zero dropped, and separators from the default
            // locale: 1048576 gives "1 MB" and 1600 gives "1.6 KB".
            return DecimalFormat("#,##0.#").format(value) + " " + units[unit]
        }

        /** Java spelling of [formatSize]. */
        @JvmStatic
        fun format(size: Long): String = formatSize(size)

        /**
         * Shows the name and the folder name with every case-insensitive occurrence of [query]
         * coloured; a null or empty query shows them plain.
         */
        fun highlight(nameView: TextView, folderView: TextView, name: String?, folderName: String?, query: String?) {
            nameView.text = highlighted(name, query)
            folderView.text = highlighted(folderName, query)
        }

        private fun highlighted(text: String?, query: String?): CharSequence? {
            // Null text stays null; a null or empty query returns the text unchanged.
            if (text == null || query.isNullOrEmpty()) return text
            val spannable = SpannableString(text)
            // Ignore-case matching compares char by char, so a match always spans exactly
            // query.length chars.
            var start = text.indexOf(query, 0, true)
            while (start >= 0) {
                spannable.setSpan(ForegroundColorSpan(Color.RED), start, start + query.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The search resumes after each match, so overlapping hits are not coloured: "aa"
                // in "aaa" colours only the first two chars.
                start = text.indexOf(query, start + query.length, true)
            }
            return spannable
        }

        /** Sorts the songs in place by the saved sort key and direction. */
        fun sortMusics(context: Context, musics: ArrayList<ModelMusic>) {
            sortList(context, musics, { it.dateAdded }, { it.name }, { it.size }, { it.duration })
        }

        /** Sorts the videos in place by the saved sort key and direction. */
        fun sortVideos(context: Context, videos: ArrayList<ModelVideo>) {
            sortList(context, videos, { it.dateAdded }, { it.name }, { it.size }, { it.duration })
        }

        /**
         * "sort" is 1 date (default), 2 name, 3 size, 4 length; "sort_style" is 1 ascending, 2
         * descending (default), as written by SortDialog.
         */
        private fun <T> sortList(
            context: Context,
            list: ArrayList<T>,
            date: (T) -> Long?,
            name: (T) -> String?,
            size: (T) -> Long?,
            length: (T) -> Long?,
        ) {
            val prefs = getPrefs(context)
            // Unknown sort values fall back to date, and missing preferences to the defaults.
            val comparator: Comparator<T> = when (prefs?.getInt("sort", 1) ?: 1) {
                // compareBy puts null keys first; names are compared lowercased.
                2 -> compareBy { name(it)?.lowercase() }
                3 -> compareBy { size(it) }
                4 -> compareBy { length(it) }
                else -> compareBy { date(it) }
            }
            // Only 1 sorts ascending; any other stored value reverses, which also moves null keys
            // to the end. sortWith is stable, so equal keys keep their input order either way.
            list.sortWith(if ((prefs?.getInt("sort_style", 2) ?: 2) == 1) comparator else comparator.reversed())
        }

        /**
         * Handles the video_music_menu items: search, sort, private folder, and settings (started
         * for result 33, which MainActivity answers by recreating itself).
         */
        fun onItemSelected(activity: Activity, itemId: Int) {
            when (itemId) {
                R.id.item_search -> activity.startActivity(Intent(activity, SearchActivity::class.java))
                R.id.item_sort -> SortDialog(activity, activity.windowManager).show()
                R.id.item_private_folder -> activity.startActivity(Intent(activity, PrivateAuthenticateActivity::class.java))
                // The settings activity is named by string, so renaming that class is not caught
                // at compile time.
                R.id.item_settings -> activity.startActivityForResult(Intent().setClassName(activity, SETTINGS_ACTIVITY), 33)
            }
        }

        fun prepareMusicList(context: Context, musics: ArrayList<ModelMusic>) = sortMusics(context, musics)

        fun prepareVideoList(context: Context, videos: ArrayList<ModelVideo>) = sortVideos(context, videos)

        fun handleMenuItem(activity: Activity, itemId: Int) = onItemSelected(activity, itemId)

        fun showMessage(context: Context?, message: String?) = AppPrefs.showMessage(context, message)

        /** The activity hosting app.settings.SettingsFragment. */
        private const val SETTINGS_ACTIVITY = "app.settings.SettingsActivity"
    }

    companion object {
        fun sortMusics(context: Context, musics: ArrayList<ModelMusic>) = MediaListHelper.sortMusics(context, musics)

        fun prepareVideoList(context: Context, videos: ArrayList<ModelVideo>) = MediaListHelper.sortVideos(context, videos)

        fun sortVideos(context: Context, videos: ArrayList<ModelVideo>) = MediaListHelper.sortVideos(context, videos)

        /** The "Files_Records" preferences, created lazily by whoever needs them first. */
        @JvmField
        var prefs: SharedPreferences? = null

        /** Set once the in-app update check has run in this process. */
        @JvmField
        var isUpdateChecked = false

        /** [MediaListHelper] as a static field for Java callers. */
        @JvmField
        val listHelper: MediaListHelper = MediaListHelper

        /** [prefs] under the name VideoService uses. */
        var sharedPreferences: SharedPreferences?
            get() = prefs
            set(value) {
                // Setting this also changes what getPrefs returns; setting null makes the next
                // getPrefs load them again.
                prefs = value
            }

        fun getPrefs(context: Context): SharedPreferences? {
            // Once set, later calls ignore their context; a race between threads still yields the
            // same instance, as the platform caches preferences by name.
            if (prefs == null) {
                prefs = context.getSharedPreferences("Files_Records", Context.MODE_PRIVATE)
            }
            return prefs
        }

        /** The private folder passcode; 0 means none is set. */
        fun getPasscode(context: Context): Int = getPrefs(context)?.getInt("code", 0) ?: 0

        fun setPasscode(context: Context, code: Int) {
            // apply() writes to disk in the background; reads right after already see the new
            // value.
            getPrefs(context)?.edit()?.putInt("code", code)?.apply()
        }

        /**
         * Defaults to enabled when never stored.
         */
        fun isFingerprintEnabled(context: Context): Boolean = getPrefs(context)?.getBoolean("finger", true) ?: true

        /**
         * Defaults to 1 when never stored.
         */
        fun getRepeatMode(context: Context): Int = getPrefs(context)?.getInt("repeatmode", 1) ?: 1

        fun setRepeatMode(context: Context, mode: Int) {
            getPrefs(context)?.edit()?.putInt("repeatmode", mode)?.apply()
        }

        /** Shows a short toast, posted to the main thread when called from another one. */
        fun showMessage(context: Context?, message: String?) {
            if (context == null) return
            val show = Runnable { Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }
            // A toast needs a looper thread, so calls from other threads are posted and show after
            // this returns.
            if (Looper.myLooper() == Looper.getMainLooper()) show.run() else Handler(Looper.getMainLooper()).post(show)
        }

        fun showMessage(context: Context?, resId: Int) {
            if (context == null) return
            showMessage(context, context.getString(resId))
        }

        /** Milliseconds as "m:ss", or "h:mm:ss" from one hour on; e.g. 125000 gives "2:05". */
        @JvmStatic
        fun formatTime(millis: Long): String {
            // Sub-second remainders are dropped: 59999 gives "0:59".
            val seconds = millis / 1000
            val hours = seconds / 3600
            // 3725000 gives "1:02:05"; digits follow the default locale.
            return if (hours > 0) String.format("%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60)
            else String.format("%d:%02d", seconds / 60, seconds % 60)
        }

        /** The file system path of a file, document or media Uri, or null when it has none. */
        @JvmStatic
        fun getPath(context: Context, uri: Uri): String? {
            // Document Uris are handled first, since they also carry the content scheme.
            if (DocumentsContract.isDocumentUri(context, uri)) {
                val docId = DocumentsContract.getDocumentId(uri)
                // Ids have the form "volume:relative path", e.g. "primary:Music/a.mp3" gives the
                // external storage root plus "/Music/a.mp3".
                val parts = docId.split(":")
                when (uri.authority) {
                    "com.android.externalstorage.documents" -> {
                        // An id without a colon maps to the volume root.
                        val relative = if (parts.size > 1) parts[1] else ""
                        return if ("primary".equals(parts[0], true)) {
                            Environment.getExternalStorageDirectory().toString() + "/" + relative
                        } else {
                            "/storage/" + parts[0] + "/" + relative
                        }
                    }
                    "com.android.providers.downloads.documents" -> {
                        // Ids starting with "raw:" hold the path itself; any other id must be
                        // numeric, or the result is null.
                        if (docId.startsWith("raw:")) return docId.substring(4)
                        val id = docId.toLongOrNull() ?: return null
                        return queryDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), id), null, null)
                    }
                    "com.android.providers.media.documents" -> {
                        // Media ids have the form "type:row id"; types other than image, video and
                        // audio give null.
                        val contentUri = when (parts[0]) {
                            "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                            else -> return null
                        }
                        // The row id is bound as a selection argument, not spliced into the query.
                        return queryDataColumn(context, contentUri, "_id=?", arrayOf(parts.getOrElse(1) { "" }))
                    }
                }
                // Document Uris from any other provider give null.
                return null
            }
            // Plain content Uris are looked up through their _data column.
            if ("content".equals(uri.scheme, true)) return queryDataColumn(context, uri, null, null)
            if ("file".equals(uri.scheme, true)) return uri.path
            return null
        }

        private fun queryDataColumn(context: Context, uri: Uri, selection: String?, args: Array<String>?): String? =
            try {
                // The cursor is closed by use; a failed query, a missing _data column or an empty
                // result all give null.
                context.contentResolver.query(uri, arrayOf("_data"), selection, args, null)?.use { cursor ->
                    if (cursor.moveToFirst()) cursor.getString(cursor.getColumnIndexOrThrow("_data")) else null
                }
            } catch (e: Exception) {
                null
            }

        /** Asks for confirmation, then deletes the videos in the background (DeleteVideosListener). */
        fun deleteVideos(activity: Activity?, videos: List<ModelVideo>, listener: ContextListener?) {
            if (activity == null) return
            // Exactly one item gives the singular title; zero or several the plural.
            val title = deletionTitle(videos.size == 1, "This video", "These videos")
            // The message lists one name per line, with a blank line for a null name.
            AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(videos.joinToString("\n") { it.name ?: "" })
                .setNegativeButton("cancel", NoOpHideListener.INSTANCE)
                .setPositiveButton("Delete", DeleteVideosListener(activity, title, videos, listener))
                .create().show()
        }

        /** Asks for confirmation, then deletes the songs in the background (DeleteMusicsListener). */
        fun deleteMusics(activity: Activity?, musics: List<ModelMusic>, listener: ContextListener?) {
            if (activity == null) return
            val title = deletionTitle(musics.size == 1, "This music", "These musics")
            AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(musics.joinToString("\n") { it.name ?: "" })
                .setNegativeButton("cancel", NoOpHideListener.INSTANCE)
                .setPositiveButton("Delete", DeleteMusicsListener(activity, title, musics, listener))
                .create().show()
        }

        private fun deletionTitle(single: Boolean, one: String, many: String): SpannableString {
            val heading = if (single) one else many
            val title = SpannableString(heading + "\nwill be deleted")
            // Enlarges the first line of the title
            title.setSpan(RelativeSizeSpan(1.5f), 0, heading.length, 0)
            return title
        }

        fun renameVideo(activity: Activity?, video: ModelVideo, listener: PathListener?) {
            rename(activity, video.path, video.name, video, listener)
        }

        fun renameMusic(activity: Activity?, music: ModelMusic, listener: PathListener?) {
            rename(activity, music.path, music.name, music, listener)
        }

        /** Prompts for the new file name, then runs [RenameMediaTask] on IO. */
        private fun rename(activity: Activity?, path: String?, name: String?, item: Any, listener: PathListener?) {
            // Without an activity or a path, no dialog is shown.
            if (activity == null || path == null) return
            val input = EditText(activity)
            input.setText(name)
            AlertDialog.Builder(activity)
                .setTitle("Rename")
                .setView(input)
                .setNegativeButton("cancel", NoOpHideListener.INSTANCE)
                .setPositiveButton("Rename") { dialog, _ ->
                    val newName = input.text.toString().trim()
                    dialog.dismiss()
                    // A blank or all-space name is dropped without a message.
                    if (newName.isNotEmpty()) {
                        val document = DocumentFile.fromFile(File(path))
                        // The scope is not tied to the activity, so the rename runs on IO even
                        // after the activity is gone.
                        CoroutineScope(Dispatchers.IO).launch {
                            RenameMediaTask(activity, document, newName, item, listener).rename()
                        }
                    }
                }
                .create().show()
        }

        fun shareVideos(activity: Activity?, videos: List<ModelVideo>) {
            // Items without a path are dropped; when none remain, nothing is shared.
            shareFiles(activity, videos.mapNotNull { it.path }, "video/*")
        }

        fun shareMusic(activity: Activity?, musics: List<ModelMusic>) {
            shareFiles(activity, musics.mapNotNull { it.path }, "audio/*")
        }

        /** A chooser for ACTION_SEND (one file) or ACTION_SEND_MULTIPLE, with FileProvider content Uris. */
        private fun shareFiles(activity: Activity?, paths: List<String>, type: String) {
            if (activity == null || paths.isEmpty()) return
            // The authority must match a FileProvider declared as packageName + ".fileprovider"; a
            // path outside its configured roots throws IllegalArgumentException.
            val uris = ArrayList(paths.map { FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", File(it)) })
            // ACTION_SEND carries EXTRA_STREAM as one Uri, while ACTION_SEND_MULTIPLE needs a
            // list.
            val intent = if (uris.size == 1) {
                Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uris[0])
            } else {
                Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            }
            intent.type = type
            // The receiving app can read the content Uris only through this grant.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            activity.startActivity(Intent.createChooser(intent, "Share"))
        }
    }
}

/** Kotlin callers in this package call the toast helpers unqualified. */
fun showMessage(context: Context?, message: String?) = AppPrefs.showMessage(context, message)

fun showMessage(context: Context?, resId: Int) = AppPrefs.showMessage(context, resId)

/**
 * The toast as a coroutine body, for Java callers that hand `new ShowMessageCoroutine(ctx, msg,
 * null)` to a launcher as its Function2 block. The continuation argument is unused (always null).
 */
open class ShowMessageCoroutine(
    private val context: Context?,
    private val message: String?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    // Runs on whatever dispatcher launches it, because showMessage posts to the main thread when
    // needed.
    override suspend fun invoke(scope: CoroutineScope) = AppPrefs.showMessage(context, message)
}

/** The string-resource toast as a coroutine body, like [ShowMessageCoroutine]. */
open class ShowMessageResCoroutine(
    private val context: Context?,
    private val resId: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = AppPrefs.showMessage(context, resId)
}

/** [AppPrefs.MediaListHelper.format] under the top-level name app.playlists.dialog.PropertiesDialog imports. */
object SizeFormatter {
    @JvmStatic
    fun format(size: Long): String = AppPrefs.MediaListHelper.formatSize(size)
}
