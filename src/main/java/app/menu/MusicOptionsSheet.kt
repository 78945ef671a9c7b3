/*
 * Shows a bottom sheet of actions for one music item and sends each tap to a dialog or a helper.
 * onCreateView inflates the layout. onViewCreated then puts the item's name in the title, hides
 * two buttons and registers the sheet as the click listener. onClick dispatches by view id: delete
 * builds a confirmation AlertDialog listing the item, and rename and delete hand the nested
 * listener classes to other code. Those listeners report their results as messages posted on the
 * Main dispatcher.
 */
package app.menu

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.list.callback.ContextListener
import app.list.callback.PathListener
import app.media.delete.AppPrefs
import app.media.delete.DeleteMusicsListener as DeleteMusicListener
import app.media.delete.NoOpHideListener
import app.playlists.dialog.PlaylistsDialog
import app.playlists.dialog.PropertiesDialog
import app.player.adapters.MediaListAdapter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jaldezo.sdplayer.R
import com.jaldezo.sdplayer.models.ModelMusic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Bottom sheet of actions for one music item. Every click runs its action and then calls dismiss(), so
 * the sheet handles one tap per opening.
 */
class MusicOptionsSheet(val musicItem: ModelMusic) : BottomSheetDialogFragment(), View.OnClickListener {

    /**
     * Each branch works only from musicItem. The playlists branch casts context without a guard,
     * so it needs an AppCompatActivity host, and only the properties branch catches exceptions.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.button_delete -> {
                // The adapter and the delete listener take a list, so the one item is wrapped in a
                // list. As a result single is always true here, and the plural title is not
                // reached from this code.
                val list = ArrayList<ModelMusic>()
                list.add(musicItem)
                val activity = activity
                val listener = DeletionListener()
                val single = list.size == 1
                // The span end equals the length of the first line: "This music" is 10 characters
                // and "These musics" is 12, so the 1.5x size stops right at the newline.
                val title = SpannableString(
                    if (single) "This music\nwill be deleted" else "These musics\nwill be deleted"
                )
                // Enlarges the first line of the title
                title.setSpan(RelativeSizeSpan(1.5f), 0, if (single) 10 else 12, 0)
                // getActivity() may return null when no activity is attached. In that case no dialog is
                // shown, but dismiss() still runs below.
                if (activity != null) {
                    // The adapter shows the item in the dialog body, and the null item listener
                    // makes its rows do nothing on tap. Deletion only starts from the positive
                    // button, whose DeleteMusicListener gets the DeletionListener that reports the
                    // outcome.
                    val builder = AlertDialog.Builder(activity)
                    builder.setTitle(title)
                    val adapter = MediaListAdapter(activity, null, list)
                    builder.setNegativeButton("cancel", NoOpHideListener.INSTANCE)
                    builder.setPositiveButton("Delete", DeleteMusicListener(activity, title, list, listener))
                    builder.setAdapter(adapter, null)
                    builder.create().show()
                }
            }
            R.id.button_playlists -> {
                // The dialog receives both the id and the whole item. It is shown with an empty
                // tag.
                val dialog = PlaylistsDialog(musicItem.id, musicItem)
                dialog.show((context as AppCompatActivity).supportFragmentManager, "")
            }
            R.id.button_properties -> {
                // Failures in the cast or in building the dialog are logged and swallowed, so the
                // sheet still closes through dismiss().
                try {
                    // One context supplies both the Activity and its windowManager.
                    val dialog = PropertiesDialog(
                        context as Activity,
                        (context as Activity).windowManager
                    )
                    dialog.fillDetails(musicItem)
                    dialog.show()
                } catch (e: Exception) {
                    Log.d("MY_DEBUG_TAG", "errrrr in bottom sheet " + e.message)
                }
            }
            R.id.button_rename -> {
                // activity is nullable here and is passed as it is. RenameListener receives the
                // result.
                AppPrefs.renameMusic(activity, musicItem, RenameListener())
            }
            R.id.button_share -> {
                // shareMusic takes a list, so the single item is wrapped the same way as in
                // delete.
                val list = ArrayList<ModelMusic>()
                list.add(musicItem)
                AppPrefs.shareMusic(activity, list)
            }
        }
        dismiss()
    }

    /**
     * Each callback posts AppPrefs.showMessage to Dispatchers.Main, so the message is shown on the
     * main thread whichever thread calls back. Every scope is created fresh per call.
     */
    internal class DeletionListener : ContextListener {

        override fun onSuccess(context: Context, t: String?) {
            // This logs t without a null check, unlike onFailure below.
            Log.d("MY_DEBUG_TAG", t)
            CoroutineScope(Dispatchers.Main).launch {
                AppPrefs.showMessage(context, t)
            }
        }

        override fun onFailure(context: Context, t: String?) {
            if (t != null) {
                Log.d("MY_DEBUG_TAG", t)
            }
            CoroutineScope(Dispatchers.Main).launch {
                AppPrefs.showMessage(context, t)
            }
        }

        /**
         * totalItems comes before itemsDone in the text, so 5 items with 2 done reads
         * "onDeletionProcess5 / 2", both in the log and in the message.
         */
        override fun onProgress(context: Context, totalItems: Int, itemsDone: Int) {
            Log.d("MY_DEBUG_TAG", "onDeletionProcess" + totalItems + " / " + itemsDone)
            CoroutineScope(Dispatchers.Main).launch {
                AppPrefs.showMessage(
                    context,
                    "onDeletionProcess" + totalItems + " / " + itemsDone
                )
            }
        }
    }

    /**
     * Receives the rename outcome. Success and failure both show the path string as the message
     * and log nothing.
     */
    internal class RenameListener : PathListener {
        override fun onFailure(context: Context, path: String?) {
            CoroutineScope(Dispatchers.Main).launch {
                AppPrefs.showMessage(context, path)
            }
        }

        override fun onSuccess(context: Context, path: String?) {
            CoroutineScope(Dispatchers.Main).launch {
                AppPrefs.showMessage(context, path)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.bottom_sheet_title).let {
            (it as TextView).text = musicItem.name
        }
        val properties = view.findViewById<View>(R.id.button_properties)
        val subtitles = view.findViewById<View>(R.id.button_online_subtitles)
        val playlist = view.findViewById<View>(R.id.button_playlists)
        val delete = view.findViewById<View>(R.id.button_delete)
        val rename = view.findViewById<View>(R.id.button_rename)
        val share = view.findViewById<View>(R.id.button_share)
        val hiddenFolder = view.findViewById<View>(R.id.button_move_to_private)
        val audio = view.findViewById<View>(R.id.button_convert_to_audio)

        // These two buttons come from the shared layout and are hidden for music items.
        subtitles.visibility = View.GONE
        audio.visibility = View.GONE

        // Every listener is this sheet, so onClick tells the buttons apart only by view id.
        properties.setOnClickListener(this)
        subtitles.setOnClickListener(this)
        playlist.setOnClickListener(this)
        delete.setOnClickListener(this)
        rename.setOnClickListener(this)
        share.setOnClickListener(this)
        hiddenFolder.setOnClickListener(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment attaches the returned view itself.
        return inflater.inflate(R.layout.bottom_sheet_frag, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
