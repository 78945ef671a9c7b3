package app.player.adapters

import android.content.Context
import android.widget.ArrayAdapter
import com.jaldezo.sdplayer.models.ModelMusic
import com.jaldezo.sdplayer.models.ModelVideo

/**
 * Lists the names of the media items a dialog is about to act on; a plain preview, one text row
 * each (the given row layout, or the platform's simple one when none is given).
 */
class MediaListAdapter(context: Context, rowLayout: Int?, items: List<*>) :
    ArrayAdapter<String>(
        context,
        rowLayout ?: android.R.layout.simple_list_item_1,
        items.map { (it as? ModelMusic)?.name ?: (it as? ModelVideo)?.name ?: it.toString() }
    )
