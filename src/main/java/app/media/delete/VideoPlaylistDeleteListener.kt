/*
 * Deletes a saved video playlist from the Room database when a dialog button is clicked, then
 * shows a confirmation message.
 */
package app.media.delete

import android.app.Activity
import android.content.DialogInterface
import androidx.room.Room
import com.jaldezo.sdplayer.R
import com.jaldezo.sdplayer.core.database.NixonDatabase
import com.jaldezo.sdplayer.models.ModelPlaylistVideo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VideoPlaylistDeleteListener(
    private val activity: Activity,
    title: String,
    private val playlistVideo: ModelPlaylistVideo
) :
    DialogInterface.OnClickListener {
    /**
     * The which argument is not checked, so any button that uses this listener performs the
     * delete.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The delete runs on the IO dispatcher because Room rejects queries on the main thread by
        // default; the database is built first if no instance exists yet.
        CoroutineScope(Dispatchers.IO).launch {
            if (NixonDatabase.instance == null) {
                NixonDatabase.instance = Room.databaseBuilder(
                    activity.applicationContext,
                    NixonDatabase::class.java,
                    "NixonDb"
                ).fallbackToDestructiveMigration().build()
            }
            NixonDatabase.instance.dao.deletePlaylistVideo(playlistVideo)
            // The confirmation is posted back to the main thread because it touches the UI.
            CoroutineScope(Dispatchers.Main).launch {
                showMessage(activity, R.string.playlist_deleted)
            }
        }
    }
}
