/*
 * Marks a song as playing through the database DAO, then calls the listener on the main thread
 * with the given view holder. If any step throws, the exception is swallowed and the listener is
 * not called.
 */
package app.dao

import android.content.Context
import app.list.callback.ResultListener
import app.list.holder.MusicViewHolder
import com.jaldezo.sdplayer.core.database.NixonDatabase
import com.jaldezo.sdplayer.models.ModelMusic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun playMusic(
    context: Context,
    song: ModelMusic,
    onResult: ResultListener?,
    item: MusicViewHolder?
) {
    try {
        val db = NixonDatabase.getInstance(context)
        db.getDao().setMusicPlaying(song)
        withContext(Dispatchers.Main) {
            onResult?.onResult(item)
        }
    }
    catch (e: Exception) {
    }
}
