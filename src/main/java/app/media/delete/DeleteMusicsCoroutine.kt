/*
 * Deletes a list of music files from storage and removes each deleted one from the Room database,
 * reporting progress, failure and success to an optional listener on the main thread. For each
 * file, a direct DocumentFile delete is tried first. If the file is not writable, each persisted
 * tree-URI grant is walked down to the file and the file is deleted there. If no grant exists, the
 * system folder picker is opened and processing stops. The shared database instance is built
 * lazily by whichever step first needs it.
 */
package app.media.delete

import android.app.Activity
import android.content.Intent
import android.util.Log
import androidx.documentfile.provider.DocumentFile
import androidx.room.Room
import app.dao.deleteMusic
import app.list.callback.ContextListener
import com.jaldezo.sdplayer.core.database.NixonDatabase
import com.jaldezo.sdplayer.models.ModelMusic
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs in the caller's coroutine scope and handles the list in order, so the caller picks the
 * dispatcher for the file work; every listener call is switched to Dispatchers.Main. Each
 * music.path must be non-null, or the !! throws.
 */
suspend fun deleteMusicsNow(musics: List<ModelMusic>, activity: Activity, listener: ContextListener?) =
    coroutineScope {
        run loop@{
            musics.forEachIndexed { index, music ->
                var deleted = false
                val file = File(music.path!!)
                val documentFile = DocumentFile.fromFile(file)
                // A writable file is deleted directly through its plain File path; otherwise the
                // code falls through to the document trees the app holds persisted grants for.
                if (documentFile.canWrite()) {
                    deleted = documentFile.delete()
                    if (deleted) {
                        // The database is created here only if no instance exists yet, with
                        // destructive fallback migration, so a schema mismatch wipes the stored
                        // tables instead of failing to open.
                        if (NixonDatabase.instance == null) {
                            NixonDatabase.instance = Room.databaseBuilder(
                                activity.applicationContext,
                                NixonDatabase::class.java,
                                "NixonDb"
                            ).fallbackToDestructiveMigration().build()
                        }
                        deleteMusic(
                            NixonDatabase.instance.dao,
                            music
                        )

                    } else {
                        // A failed direct delete is reported, but the loop still goes on to the
                        // next file.
                        withContext(Dispatchers.Main) {
                            listener?.onFailure(activity, "Deletion failed " + music.path)
                        }
                    }
                } else {
                    var currentFile: DocumentFile?
                    val persistedPermissions = activity.contentResolver.persistedUriPermissions
                    if (persistedPermissions.isNotEmpty()) {
                        // Every persisted tree is tried; one that does not hold the file is
                        // passed over.
                        for (permission in persistedPermissions) {
                            Log.d("MY_DEBUG_TAG", "Deletion... PERSISTED PERMISSION = $permission")
                            currentFile = DocumentFile.fromTreeUri(activity, permission.uri)
                            Log.d(
                                "MY_DEBUG_TAG",
                                "onClick: PERMISSION  document file now null == " + (currentFile == null)
                            )
                            // Only a tree holding the file is walked, from its root folder down.
                            val rootPath = AppPrefs.getPath(activity, currentFile!!.uri)?.trimEnd('/')
                            // Adding the separator keeps a root such as "/storage/X" from matching
                            // a file under "/storage/X2".
                            if (rootPath == null || !file.path.startsWith(rootPath + File.separator)) continue
                            // Skipping rootPath.length + 1 characters drops both the root and the
                            // separator after it, so the first segment is the top folder inside
                            // the tree.
                            val parts = file.path.substring(rootPath.length + 1).split(File.separator).toTypedArray()
                            for (part in parts) {
                                Log.d("MY_DEBUG_TAG", "inForEachOfParts $part")
                            }
                            // Descends one path segment at a time, and a segment not found ends
                            // the walk. For example "/storage/X/Music/a.mp3" under the tree of
                            // "/storage/X" splits into "Music", "a.mp3".
                            for ((i, part) in parts.withIndex()) {
                                val foundFile = currentFile?.findFile(part)
                                if (foundFile != null) {
                                    // Only the last segment, the file itself, is deleted.
                                    if (i == parts.lastIndex) {
                                        deleted = foundFile.delete()
                                        Log.d(
                                            "MY_DEBUG_TAG",
                                            "Names of both docuemntfile and traditional equals.... deleted? $deleted"
                                        )
                                    } else Log.d(
                                        "MY_DEBUG_TAG",
                                        "Names were not equal TraditionalFileName= ${file.name}   currentFileName=${foundFile.name}"
                                    )
                                    // Each found entry becomes the parent that is searched for the
                                    // next segment.
                                    currentFile = foundFile
                                } else {
                                    Log.d("MY_DEBUG_TAG", "no file found for $part")
                                    break
                                }
                            }
                        }
                    } else {
                        // With no persisted grant, the folder picker is opened with request code
                        // 43 so the user can grant a tree. Since deleted stays false, this file is
                        // then reported as failed below and the loop stops.
                        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
                        activity.startActivityForResult(intent, 43)
                        CoroutineScope(Dispatchers.Main).launch {
                            showMessage(activity, "Please choose your SD Card and click \"Allow Access\"")
                        }
                    }
                    // deleted is true only if a tree walk reached the last segment and deleted it;
                    // otherwise the failure is reported and the remaining files are left
                    // untouched.
                    if (!deleted) {
                        withContext(Dispatchers.Main) {
                            listener?.onFailure(activity, "Deletion failed\n" + music.path)
                        }
                        // stop processing the remaining files
                        return@loop
                    } else {
                        //delete the entry from database now
                        if (NixonDatabase.instance == null) {
                            NixonDatabase.instance = Room.databaseBuilder(
                                activity.applicationContext,
                                NixonDatabase::class.java,
                                "NixonDb"
                            ).fallbackToDestructiveMigration().build()
                        }
                        deleteMusic(
                            NixonDatabase.instance.dao,
                            music
                        )
                    }
                }
                // Progress is counted from 1; for three files the listener sees 1/3, 2/3 and 3/3.
                withContext(Dispatchers.Main) {
                    listener?.onProgress(activity, index + 1, musics.size)
                }
            }
        }
        // The success callback and a broadcast with action "21" are both sent from the main
        // thread.
        withContext(Dispatchers.Main) {
            listener?.onSuccess(activity, "Operation successfull")
            activity.sendBroadcast(Intent("21"))
        }
    }
