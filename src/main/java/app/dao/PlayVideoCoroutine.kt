/*
 * Records a video as playing through the database DAO, then calls the listener on the main thread
 * with null, since there is no view holder. An exception skips the callback silently.
 */
package app.dao

import android.content.Context
import app.list.callback.ResultListener
import com.jaldezo.sdplayer.core.database.NixonDatabase
import com.jaldezo.sdplayer.models.ModelVideo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun playVideo(
    context: Context,
    video: ModelVideo,
    onResult: ResultListener?
) {
    try {
        val db = NixonDatabase.getInstance(context)
        db.getDao().setVideoPlaying(video)
        withContext(Dispatchers.Main) {
            onResult?.onResult(null)
        }
    }
    catch (e: Exception) {
    }
}
