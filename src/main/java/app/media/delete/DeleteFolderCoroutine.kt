/*
 * Deletes a file or folder at a filesystem path. It first tries to delete it directly, and if the
 * path isn't writable it goes through a persisted Storage Access Framework tree grant instead. On
 * success it removes matching rows from the app database by path, calling the folder or file
 * variant according to the recursive flag. With no grants at all, it opens the system folder
 * picker instead of deleting. delete() must run in a coroutine: file and database work happen on
 * the caller's dispatcher, and it switches to the main thread only at the end to report the result
 * and broadcast.
 */
package app.media.delete

import android.app.Activity
import android.content.Intent
import android.util.Log
import androidx.documentfile.provider.DocumentFile
import app.list.callback.ContextListener
import com.jaldezo.sdplayer.core.database.NixonDatabase
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * path is a raw filesystem path; recursive only picks which database delete runs, not how the file
 * itself is removed.
 */
class DeleteFolderCoroutine(private val path :String,private val recursive :Boolean, private val activity: Activity, private val callback:ContextListener?){
        suspend fun delete(){
        // Stays false on every failing route, so the success callback and message are skipped, but
        // the broadcast at the end is still sent.
        var isDeleted = false
        val file = File(path)
        val fileDocument = DocumentFile.fromFile(file)
        // Direct route first; only a path the app cannot write itself falls through to the tree
        // grants.
        if (fileDocument.canWrite() ){
            if (fileDocument.delete()){
                isDeleted = true
                if (recursive){
                    NixonDatabase.getInstance(activity).dao.delete_media_folder_from_database(path)
                }
                else{
                    NixonDatabase.getInstance(activity).dao.delete_media_file_from_database(path)
                }

            }

        } else{

            // Each persisted grant is tried in turn as a possible root that holds the path.
            val persistedUriPermissions = activity.contentResolver.persistedUriPermissions
            if(persistedUriPermissions.isNotEmpty()){
                for(persistedPermission in persistedUriPermissions){
                    Log.d("MY_DEBUG_TAG","Deletion... PERSISTED PERMISSION = $persistedPermission")
                    val documentTreeFile = persistedPermission.uri
                    var currentDocument = DocumentFile.fromTreeUri(activity,documentTreeFile)
                    Log.d("MY_DEBUG_TAG","onClick: PERMISSION  document file now null == "+(currentDocument==null))
                    // Walk down the granted tree one path part at a time, from its root folder, and
                    // only when the tree holds the path
                    val rootPath = AppPrefs.getPath(activity, currentDocument!!.uri)?.trimEnd('/')
                    val filePath = file.path
                    // trimEnd drops a trailing slash so the separator check matches, e.g. root
                    // "/storage/X/" becomes "/storage/X" and file "/storage/X/Music/a.mp3" passes;
                    // a null root or a path under another root moves on to the next grant.
                    if (rootPath == null || !filePath.startsWith(rootPath + File.separator)) continue
                    // Cutting off the root and its separator gives, in the example, parts
                    // ["Music", "a.mp3"].
                    val parts = filePath.substring(rootPath.length + 1).split(File.separator)
                    for(eachPart in parts){
                        Log.d("MY_DEBUG_TAG","inForEachOfParts $eachPart")
                    }
                    for(i in parts.indices){
                        // Each path part is looked up under the current node, and a found part
                        // becomes the next node; a part with no match ends the walk, so the walk
                        // only goes down through the path itself.
                        val documentFile = currentDocument!!.findFile(parts[i])
                        if (documentFile!=null)
                        {
                            // Only the last part, the target itself, is deleted.
                            if (i == parts.lastIndex){

                                // Deletion goes through the document provider, which the grant
                                // lets the app write to.
                                val deleted = documentFile.delete()
                                Log.d("MY_DEBUG_TAG","Names of both docuemntfile and traditional equals.... deleted? $deleted")
                                // Database rows are removed only when the provider reports
                                // success.
                                if (deleted){
                                    if (recursive){
                                        NixonDatabase.getInstance(activity).dao.delete_media_folder_from_database(path)

                                    }
                                    else{
                                        NixonDatabase.getInstance(activity).dao.delete_media_file_from_database(path)

                                    }
                                    isDeleted = true

                                }

                            }
                            else{
                                Log.d("MY_DEBUG_TAG","Names were not equal TraditionalFileName= "+file.name+"   currentFileName="+documentFile.name)
                            }
                            currentDocument  = documentFile
                        }
                        else{
                            Log.d("MY_DEBUG_TAG","no file found for "+ parts[i])
                            break
                        }
                    }
                }
            }
            else{
                // With no grants, the user is sent to the system folder picker; request code 43
                // comes back to the activity's onActivityResult, and nothing is deleted on this
                // call.
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
                activity.startActivityForResult(intent,43)
                // The prompt is launched on the main thread, since delete() may be running on
                // another dispatcher.
                CoroutineScope(Dispatchers.Main).launch {
                    showMessage(activity,"Please choose your SD Card and click \"Allow Access\"")
                }
            }
        }


            // The callback and broadcast touch the activity, so they run on the main thread.
            withContext(Dispatchers.Main){
                if (isDeleted){
                    callback?.onSuccess(activity,"Operation successful")
                    CoroutineScope(Dispatchers.Main).launch {
                        showMessage(activity,"Deletion successful")
                    }

                }
                activity.sendBroadcast(Intent("21"))
            }



    }

}
