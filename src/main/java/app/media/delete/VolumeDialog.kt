/*
 * Shows a title-less dialog with a seek bar bound to the music stream volume. The bar's range and
 * starting position are read from AudioManager when the dialog is created, and a
 * VolumeSeekListener writes each change back. Key presses go to the owning activity.
 */
package app.media.delete

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.Window
import android.widget.SeekBar
import com.jaldezo.sdplayer.R

class VolumeDialog(private var activity: Activity) : Dialog(activity) {


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_volume)
        val mAudioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val displaymetrics = activity.resources.displayMetrics
        try {
            if (window != null)
                // Width is 10/13 of the screen using integer math, e.g. 1080 px gives 830 px; any
                // failure here keeps the default size.
                window!!.setLayout(displaymetrics.widthPixels * 10 / 13, ViewGroup.LayoutParams.WRAP_CONTENT)
        } catch (ignored: Exception) {
        }

        val seekMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        findViewById<SeekBar>(R.id.seekbar).max = seekMax
        findViewById<SeekBar>(R.id.seekbar).progress = mAudioManager
            .getStreamVolume(AudioManager.STREAM_MUSIC)
        findViewById<SeekBar>(R.id.seekbar).setOnSeekBarChangeListener(VolumeSeekListener(mAudioManager))
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        // Keys pressed while the dialog has focus go to the activity's handler, whose result
        // decides whether the key is consumed.
        return activity.onKeyDown(keyCode, event)

    }
}
