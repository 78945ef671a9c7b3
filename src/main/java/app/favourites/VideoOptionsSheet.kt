/*
 * Shows a bottom sheet of actions for one video passed in at construction, with its title set to
 * the video's name. Every action button routes to a single onClick that branches on the view id
 * and then dismisses the sheet. Delete, rename and share go to AppPrefs helpers. The nested
 * listeners report outcomes by posting AppPrefs.showMessage onto the main thread. Properties,
 * playlists, subtitles and the private-folder screen open their own dialogs or activity instead.
 */
package app.favourites

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.list.callback.ContextListener
import app.list.callback.PathListener
import app.media.delete.AppPrefs
import app.subtitles.PlaylistsDialogVideo
import app.subtitles.SubtitlesDialog
import app.subtitles.VideoPropertiesDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jaldezo.sdplayer.R
import com.jaldezo.sdplayer.models.ModelVideo
import com.jaldezo.sdplayer.privateFolder.PrivateAuthenticateActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Every handler acts on the one videoItem supplied through the constructor.
 */
class VideoOptionsSheet(private val videoItem: ModelVideo) : BottomSheetDialogFragment(), View.OnClickListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View?
    {
        return inflater.inflate(R.layout.bottom_sheet_frag, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        val bottomSheetTitle: TextView = view.findViewById(R.id.bottom_sheet_title)
        bottomSheetTitle.text = videoItem.name
        val buttonProperties: View = view.findViewById(R.id.button_properties)
        val buttonOnlineSubtitles: View = view.findViewById(R.id.button_online_subtitles)
        val buttonPlaylists: View = view.findViewById(R.id.button_playlists)
        val buttonDelete: View = view.findViewById(R.id.button_delete)
        val buttonRename: View = view.findViewById(R.id.button_rename)
        val buttonShare: View = view.findViewById(R.id.button_share)
        val buttonPrivate: View = view.findViewById(R.id.button_move_to_private)
        val convertToAudio = view.findViewById<View>(R.id.button_convert_to_audio)

        // All eight buttons share this fragment as their listener, so onClick tells them apart
        // only by view id.
        convertToAudio.setOnClickListener(this)
        buttonProperties.setOnClickListener(this)
        buttonOnlineSubtitles.setOnClickListener(this)
        buttonPlaylists.setOnClickListener(this)
        buttonDelete.setOnClickListener(this)
        buttonRename.setOnClickListener(this)
        buttonShare.setOnClickListener(this)
        buttonPrivate.setOnClickListener(this)
        ProgressDialog(context)
    }

    /**
     * An id that matches no branch, and the convert-to-audio button, change nothing, but the sheet
     * still dismisses.
     */
    override fun onClick(v: View)
    {
        val appPrefs = AppPrefs
        var videoPropertiesDialog: VideoPropertiesDialog
        when {
            v.id == R.id.button_properties -> {
                try {
                    // The host context is cast to Activity because the dialog needs its
                    // windowManager. Errors while building or showing the dialog are logged, not
                    // rethrown.
                    videoPropertiesDialog = VideoPropertiesDialog(context as Activity, (context as Activity).windowManager)
                    videoPropertiesDialog.showVideoProperties(videoItem)
                    videoPropertiesDialog.show()
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.d("MY_DEBUG_TAG", "errrrr in bottom sheet ${e.message}")
                }
            }
            v.id == R.id.button_playlists -> {
                // The playlist dialog receives both the id and the full item, and it is shown with
                // the host's support fragment manager.
                val playlistDialogVideo = PlaylistsDialogVideo(videoItem.id, videoItem)
                playlistDialogVideo.show((context as AppCompatActivity).supportFragmentManager, "")
            }
            v.id == R.id.button_delete -> {
                // The delete helper takes a list, so the single video is wrapped in a one-element
                // list, and the outcomes arrive through DeleteListener.
                val videoList = arrayListOf<ModelVideo>()
                videoList.add(videoItem)
                appPrefs.deleteVideos(activity, videoList, DeleteListener())
            }
            v.id == R.id.button_rename -> {
                // Rename outcomes come back through RenameListener as plain messages.
                appPrefs.renameVideo(activity, videoItem, RenameListener())
            }
            v.id == R.id.button_share -> {
                val videoList = arrayListOf<ModelVideo>()
                videoList.add(videoItem)
                appPrefs.shareVideos(activity, videoList)
            }
            v.id == R.id.button_move_to_private -> {
                // When the fragment is detached, context is null and no activity is started.
                context?.let {
                    val intent = Intent(context, PrivateAuthenticateActivity::class.java)
                    it.startActivity(intent)
                }
            }
            v.id == R.id.button_convert_to_audio -> {
                // No action for this button
            }
            v.id == R.id.button_online_subtitles -> {
                // This local shadows the fragment's context with the host cast to
                // AppCompatActivity. Any exception thrown while showing the subtitles dialog is
                // silently ignored.
                val context = context as AppCompatActivity
                try {
                    SubtitlesDialog(videoItem).show(context.supportFragmentManager, "")
                } catch (e: Exception) {
                }
            }
        }
        // Dismissal happens after every branch, including ones whose exceptions were caught.
        dismiss()
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
    }

    /**
     * Each callback launches on Dispatchers.Main in a fresh CoroutineScope, so the message is
     * shown on the main thread whichever thread calls back.
     */
    private class DeleteListener : ContextListener
    {
        override fun onFailure(context: Context, message: String?)
        {
            Log.d("MY_DEBUG_TAG", message)
            CoroutineScope(Dispatchers.Main).launch {
                AppPrefs.showMessage(context, message)
            }
        }

        override fun onSuccess(context: Context, message: String?)
        {
            // The null check guards only logging, and showMessage still receives a null message.
            if (message != null) {
                Log.d("MY_DEBUG_TAG", message)
            }
            CoroutineScope(Dispatchers.Main).launch {
                AppPrefs.showMessage(context, message)
            }
        }

        // Every progress step shows its own message, for example finished 2 of total 5 gives
        // "onDeletionProcess2 / 5".
        override fun onProgress(context: Context, finished: Int, total: Int)
        {
            Log.d("MY_DEBUG_TAG", "onDeletionProcess$finished / $total")
            val message = "onDeletionProcess$finished / $total"
            CoroutineScope(Dispatchers.Main).launch {
                AppPrefs.showMessage(context, message)
            }
        }
    }

    /**
     * This listener only shows the message on the main thread for either outcome, without logging.
     */
    private class RenameListener : PathListener
    {
        override fun onFailure(context: Context, message: String?)
        {
            CoroutineScope(Dispatchers.Main).launch {
                AppPrefs.showMessage(context, message)
            }
        }
        override fun onSuccess(context: Context, message: String?)
        {
            CoroutineScope(Dispatchers.Main).launch {
                AppPrefs.showMessage(context, message)
            }
        }
    }
}
