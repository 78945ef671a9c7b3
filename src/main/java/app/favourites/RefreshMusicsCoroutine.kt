/*
 * Loads the favourite music rows from the database on the caller's dispatcher, then switches to
 * the main thread to fill the music adapter and set up the screen. There it stops the refresh
 * spinner, attaches the adapter, wires selection mode and shows the empty-list hint only when
 * nothing came back.
 */
package app.favourites

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.media.delete.AppPrefs
import app.listeners.SelectionModeController
import com.jaldezo.sdplayer.R
import com.jaldezo.sdplayer.core.database.NixonDatabase
import com.jaldezo.sdplayer.models.ModelMusic
import com.jaldezo.sdplayer.tabVideo.FavouritesBrowserActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun refreshMusics(activity: FavouritesBrowserActivity): Unit
{
    val musics = NixonDatabase.getInstance(activity.applicationContext).dao.getFavouriteMusics()
    withContext(Dispatchers.Main) {
        // The cast needs the DAO result to be an ArrayList at runtime, and any other List type
        // throws ClassCastException.
        val list: ArrayList<ModelMusic> = musics as ArrayList<ModelMusic>
        // This runs on the same list object before it reaches the adapter, so whatever it does to
        // the list is what the adapter shows.
        AppPrefs.MediaListHelper.prepareMusicList(activity, list)
        activity.musicAdapter.setItems(list)
        activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
        activity.recyclerView.adapter = activity.musicAdapter
        SelectionModeController(activity, activity.musicAdapter, activity.findViewById<RelativeLayout>(R.id.layout_select_mode))
        // An empty list (size 0) shows the hint, and one or more rows hide it with GONE.
        activity.findViewById<TextView>(R.id.tv_empty_list_hint).visibility = if (list.size < 1) View.VISIBLE else View.GONE
	}
}
