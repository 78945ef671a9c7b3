/*
 * Reloads the video list for VideosFragment from the Room database and hands it to the fragment's
 * adapter. refresh reads and sorts on the caller's dispatcher, then switches to the main thread to
 * stop the refresh spinner and show the list.
 */
package app.ui.fragment

import androidx.room.Room
import app.media.delete.AppPrefs
import com.jaldezo.sdplayer.core.database.NixonDatabase
import com.jaldezo.sdplayer.models.ModelVideo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RefreshVideosCoroutine(private val fragment: VideosFragment) {

    suspend fun refresh() {
        val ctx = fragment.context ?: return
        try {
            // The shared database is built once, on first use, from the application context.
            if (NixonDatabase.instance == null) {
                NixonDatabase.instance = Room.databaseBuilder(
                    ctx.applicationContext,
                    NixonDatabase::class.java, "NixonDb"
                ).fallbackToDestructiveMigration().build()
            }

            val list = NixonDatabase.instance!!.dao.getAllVideos()
            val videos = list as ArrayList<ModelVideo>

            AppPrefs.sortVideos(fragment.requireContext(), videos)

            withContext(Dispatchers.Main) {
                fragment.swipeRefreshLayout?.isRefreshing = false
                fragment.adapter?.changeList(videos)
            }
        } catch (e: Throwable) {
            // Failures are ignored
        }
    }
}
