/*
 * Fetches favourite videos from the database in the calling coroutine, then on the main thread
 * prepares the list and gives it to the video adapter. It also ends the swipe-refresh spinner,
 * sets the recycler view's adapter and builds selection-mode handling. It toggles the empty-list
 * hint from the result size.
 */
package app.favourites

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.media.delete.AppPrefs
import app.listeners.SelectionModeHelper
import com.jaldezo.sdplayer.R
import com.jaldezo.sdplayer.core.database.NixonDatabase
import com.jaldezo.sdplayer.models.ModelVideo
import com.jaldezo.sdplayer.tabVideo.FavouritesBrowserActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun refreshVideos(activity: FavouritesBrowserActivity): Unit
{
    // The query runs before withContext, so the caller's dispatcher decides which thread does the
    // database work.
    val videos = NixonDatabase.getInstance(activity.applicationContext).dao.getFavouriteVideos()
	withContext(Dispatchers.Main) {
        // This cast succeeds only when the DAO really returns an ArrayList.
        val list: ArrayList<ModelVideo> = videos as ArrayList<ModelVideo>
        AppPrefs.MediaListHelper.prepareVideoList(activity, list)
        activity.videoAdapter.setItems(list)
        activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
        activity.recyclerView.adapter = activity.videoAdapter
        // The helper is constructed for its effects alone, and the returned instance is not kept.
        SelectionModeHelper(activity, activity.videoAdapter, activity.findViewById<RelativeLayout>(R.id.layout_select_mode))
        // With zero videos the hint is VISIBLE, and with any other count it is GONE.
        activity.findViewById<TextView>(R.id.tv_empty_list_hint).visibility = if (list.size < 1) View.VISIBLE else View.GONE
	}
}
