package app.media.delete

import android.app.Activity
import android.content.Intent
import android.util.Log
import androidx.documentfile.provider.DocumentFile
import androidx.room.Room
import app.list.callback.ContextListener
import com.jaldezo.sdplayer.core.database.NixonDatabase
import com.jaldezo.sdplayer.models.ModelVideo
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeleteVideosCoroutine(
  val videos: List<ModelVideo>,
  val activity: Activity,
  val allDeleted: Ref.BooleanRef,
  val listener: ContextListener?) {
  suspend operator fun invoke() {
    // a failed deletion stops the loop, the final message is still shown
    run loop@{
      videos.forEachIndexed { index, modelVideo ->
        val file=File(modelVideo.path!!)
        val documentFile=DocumentFile.fromFile(file)
        if(documentFile.canWrite()){
          if(documentFile.delete()){
            //delete from room
            deleteFromDatabase(modelVideo)
          }else{
            // A plain delete that returns false is only recorded in allDeleted; the loop goes on to the
            // next video.
            allDeleted.element=false
          }
        }else{
          // Reached when the file can't be written through java.io.File, so deletion is tried
          // through each persisted tree permission instead.
          var success=false
          val persistedPermissions=activity.contentResolver.persistedUriPermissions
          if(persistedPermissions.isNotEmpty()){
            var currentDocumentFile: DocumentFile? = null
            for (persistedPermission in persistedPermissions){
              Log.d("MY_DEBUG_TAG","Deletion... PERSISTED PERMISSION = $persistedPermission",)
              val uri=persistedPermission.uri
              currentDocumentFile=DocumentFile.fromTreeUri(activity,uri)
              Log.d("MY_DEBUG_TAG","onClick: PERMISSION  document file now null == false")
              // Only a tree holding the file is walked, from its root folder down to the file.
              val rootPath=AppPrefs.getPath(activity,currentDocumentFile!!.uri)?.trimEnd('/')
              if(rootPath==null||!file.path.startsWith(rootPath+File.separator)) continue
              val parts=file.path.substring(rootPath.length+1).split(File.separator)

              parts.forEach {
                Log.d("MY_DEBUG_TAG","inForEachOfParts $it")
              }
              // walk down the granted tree one path segment at a time
              for(j in (0 until parts.size)){
                // Each path segment is looked up under the last match, and a segment that isn't
                // found ends the walk, so nothing outside the file's own path is reached.
                val nextDocumentFile=currentDocumentFile!!.findFile(parts[j])
                if(nextDocumentFile!=null){
                  // Only the last segment, the file itself, is deleted.
                  if(j==parts.size-1){
                    success=nextDocumentFile.delete()
                    Log.d("MY_DEBUG_TAG","Names of both docuemntfile and traditional equals.... deleted? $success")
                  }else{
                    Log.d("MY_DEBUG_TAG","Names were not equal TraditionalFileName= ${file.name}   currentFileName=${nextDocumentFile.name}",)
                  }
                  // Every matched segment becomes the new parent, including the file itself once
                  // it is deleted.
                  currentDocumentFile=nextDocumentFile
                }else{
                  Log.d("MY_DEBUG_TAG","no file found for ${parts[j]}")
                  break
                }
              }
            }
          }else{
            // START ACTIVITY
            activity.startActivityForResult(Intent(Intent.ACTION_OPEN_DOCUMENT_TREE),43)
            CoroutineScope(Dispatchers.Main).launch {
              showMessage(activity,"Please choose your SD Card and click \"Allow Access\"")
            }
            // With no tree granted yet, this video counts as failed, and the loop stops while the
            // user picks a folder.
            success=false
          }
          if(success){
            //delete from room
            deleteFromDatabase(modelVideo)
          }else{
            withContext(Dispatchers.Main){
              listener?.onFailure(activity,"Deletion failed\n${modelVideo.path}")
            }
            // Only this failure ends the loop early; videos already deleted stay deleted, and the
            // completion message and broadcast below still run.
            return@loop
          }
        }
        withContext(Dispatchers.Main){
          // Progress is 1-based, e.g. 3 of 5 after the third video.
          listener?.onProgress(activity,index+1,videos.size)
        }
      }
    }
    withContext(Dispatchers.Main){
      listener?.onSuccess(activity,"Operation successfull")
      activity.sendBroadcast(Intent("21"))
    }
  }
  private suspend fun deleteFromDatabase(modelVideo: ModelVideo) {
    // The database is built here on first use if no instance exists yet.
    if (NixonDatabase.instance ==null) {
      NixonDatabase.instance =  Room.databaseBuilder(
          activity.applicationContext,
          NixonDatabase::class.java,
          "NixonDb"
        )
          .fallbackToDestructiveMigration()
          .build()
    }
    val dao=NixonDatabase.instance!!.getDao()
    dao.deleteVideo(modelVideo)
  }
}
