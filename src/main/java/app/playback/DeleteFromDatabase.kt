/*
 * Suspending VideoService extension that deletes a video's database record.
 */
package app.playback

import com.jaldezo.sdplayer.core.database.NixonDatabase
import com.jaldezo.sdplayer.models.ModelVideo
import com.jaldezo.sdplayer.services.VideoService

suspend fun VideoService.deleteFromDatabase(video: ModelVideo) {
    val db = NixonDatabase.getInstance(this)
    val dao = db.dao
    // Only video.id selects the record to delete.
    dao.deleteVideo(video.id)
}
