/*
 * Toggles the favourite flag of the track that the now-playing fragment shows. The database call
 * runs on an IO coroutine, and the click is skipped when the fragment is detached or has no track
 * id.
 */
package app.music.fragments

import android.util.Log
import android.view.View
import com.jaldezo.sdplayer.core.database.NixonDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FavouriteClickListener(val fragment : MusicNowPlayingFragment) : View.OnClickListener{

    override fun onClick(view: View?) {


        CoroutineScope(Dispatchers.IO).launch {

            if(fragment.context == null){
                return@launch
            }else if(fragment.currentId == null || fragment.currentId == -1){
                return@launch
            }else{

                Log.d("MY_DEBUG_TAG" , "context is not null, current id is "+fragment.currentId)

                val db = NixonDatabase.getInstance(fragment.requireContext()).dao

                // currentId is read again here and may have become null since the check; then
                // nothing is toggled.
                fragment.currentId?.let { db.toggleFavourite(it) }

            }
        }

    }
}
