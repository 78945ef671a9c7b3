/*
 * Applies seek bar progress straight to the music stream volume.
 */
package app.media.delete

import android.media.AudioManager
import android.widget.SeekBar

class VolumeSeekListener(private val mAudioManager: AudioManager) : SeekBar.OnSeekBarChangeListener {


    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Runs for programmatic changes too, since fromUser is ignored; flag 0 shows no system
        // volume panel.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {

    }
}
