/*
 * Runnable that hides one group of video-player overlays when run, with the index choosing the
 * group. Every branch casts the owner to VideoPlayerActivity, so the owner must be one.
 */
package com.jaldezo.sdplayer.tabVideo

import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView

import com.jaldezo.sdplayer.R

class OverlayHider(private val index: Int, private val owner:Any) : Runnable {
    override fun run() {
        when (index) {
            // Index 0 hides both the forward and rewind seek indicators.
            0 -> {
                (owner as VideoPlayerActivity).findViewById<FrameLayout>(R.id.view_forward).visibility = View.GONE
                (owner as VideoPlayerActivity).findViewById<FrameLayout>(R.id.view_rewind).visibility = View.GONE
            }
            // Index 1 hides the volume and brightness bars and their labels, then empties the
            // seeking text so it starts blank the next time it is shown.
            1 -> {
                // Any failure skips the remaining overlays
                try{
                    (owner as VideoPlayerActivity).findViewById<SeekBar>(R.id.seekbar_volume).visibility=View.GONE
                    (owner as VideoPlayerActivity).findViewById<SeekBar>(R.id.seekbar_brightness).visibility=View.GONE
                    (owner as VideoPlayerActivity).findViewById<TextView>(R.id.tv_seeking).visibility=View.GONE
                    (owner as VideoPlayerActivity).findViewById<TextView>(R.id.tv_brightness).visibility=View.GONE
                    (owner as VideoPlayerActivity).findViewById<TextView>(R.id.tv_volume).visibility=View.GONE
                    (owner as VideoPlayerActivity).findViewById<TextView>(R.id.tv_seeking).text=""
                }catch (e:Exception){}
            }
            // Index 2 hides the volume dialog held by the activity.
            2 -> (owner as VideoPlayerActivity).volumeDialog.hide()
            else -> throw NullPointerException()
        }
    }
}
