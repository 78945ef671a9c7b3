/*
 * Renames a video or music file, either directly through a writable DocumentFile or by walking the
 * app's persisted Storage Access Framework tree grants down to the matching entry. rename()
 * reports the outcome through the PathListener on the main thread. On success it writes the new
 * name and path back to the model, saves it through NixonDatabase's dao, and one second later
 * sends a broadcast with action "21".
 */
package app.media.delete

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.util.Log
import androidx.documentfile.provider.DocumentFile
import app.list.callback.PathListener
import com.jaldezo.sdplayer.core.database.NixonDatabase
import com.jaldezo.sdplayer.models.ModelMusic
import com.jaldezo.sdplayer.models.ModelVideo
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RenameMediaTask(
    private val activity: Activity,
    private val rootDocument: DocumentFile,
    private val newName: String,
    private val item: Any,
    private val callback: PathListener?,
) {
    /**
     * Suspends; UI work and callbacks switch to Dispatchers.Main, while the file and database work
     * runs on the caller's dispatcher.
     */
    suspend fun rename() {
        withContext(Dispatchers.Main) {
            CoroutineScope(Dispatchers.Main).launch {
                showMessage(activity, "Renaming in progress")
            }
        }
        var isRenameSuccess = false
        // Chooses the name source after a successful rename: true keeps rootDocument's name, false
        // uses the last document matched in the tree walk.
        var isOtherMedia = true
        var document: DocumentFile? = null
        if (rootDocument.canWrite()) {
            isRenameSuccess = rootDocument.renameTo(newName)
        } else {
            // An item that is neither ModelVideo nor ModelMusic makes rename() return here with no
            // callback at all.
            val resultFile = when (item) {
                is ModelVideo -> File(item.path!!)
                is ModelMusic -> File(item.path!!)
                else -> return
            }
            DocumentFile.fromFile(resultFile)
            val persistedUriPermissions = activity.contentResolver.persistedUriPermissions
            // With no persisted grants, the tree picker opens with request code 43 and nothing is
            // renamed, so the failure callback fires.
            if (persistedUriPermissions.isEmpty()) {
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
                activity.startActivityForResult(intent, 43)
                CoroutineScope(Dispatchers.Main).launch {
                    showMessage(activity, "Please choose your SD Card and click \"Allow Access\"")
                }
                isOtherMedia = true
            } else {
                isOtherMedia = false
                // Every grant is walked, so a match in a later grant overwrites isRenameSuccess
                // and document from an earlier one.
                for (persistedUriPermission in persistedUriPermissions) {
                    document = DocumentFile.fromTreeUri(activity, persistedUriPermission.uri)
                    // Walk the granted tree along the file's path and rename the entry matching the file
                    val subDirs = resultFile.path.split(File.separator)
                    // For each path segment found under the current document, the walk descends
                    // into it; a segment that is missing is logged and the walk stays at the same
                    // level.
                    for (subDir in subDirs) {
                        val foundDocument: DocumentFile? = document!!.findFile(subDir)
                        if (foundDocument != null) {
                            if (resultFile.name == foundDocument.name) {
                                isRenameSuccess = foundDocument.renameTo(newName)
                            }
                            document = foundDocument
                        } else {
                            Log.d("MY_DEBUG_TAG", "no file found for $subDir")
                        }
                    }
                }
            }
        }

        if (!isRenameSuccess) {
            withContext(Dispatchers.Main) { callback?.onFailure(activity, "Operation failed") }
            return
        }

        withContext(Dispatchers.Main) { callback?.onSuccess(activity, "Operation successful") }
        // The path is rebuilt as folderPath, a separator and this name, so a folder "/m" and the
        // name "b.mp4" give "/m/b.mp4".
        with(if (isOtherMedia || document == null) rootDocument.name else document?.name) {
            when (item) {
                is ModelVideo -> {
                    item.name = this
                    item.path = item.folderPath.toString() + File.separator + this
                    val db = NixonDatabase.getInstance(activity)
                    db.dao.updateVideo(item)
                }
                is ModelMusic -> {
                    item.name = this
                    item.path = item.folderPath.toString() + File.separator + this
                    val db = NixonDatabase.getInstance(activity)
                    db.dao.updateMusic(item)
                }
            }

        }
        withContext(Dispatchers.Main) {
            // The broadcast is posted one second later on the main looper instead of being sent
            // right away.
            Handler().postDelayed({
                activity.sendBroadcast(Intent("21"))
            }, 1000)
        }
    }
}
