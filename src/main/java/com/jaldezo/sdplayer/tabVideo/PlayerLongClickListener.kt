/*
 * Long-click handler whose index picks the action: 0 opens a new volume dialog and 1 reveals the
 * A-B repeat layout. The owner must be a VideoPlayerActivity.
 */
package com.jaldezo.sdplayer.tabVideo

import android.view.View

import app.media.delete.VolumeDialog

import com.jaldezo.sdplayer.R

class PlayerLongClickListener constructor(private val index:Int, private val owner:Any) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        when (index) {
            0 -> {
                VolumeDialog(owner as VideoPlayerActivity).show()
                // Returning true consumes the long click, so no regular click follows it.
                return true
            }
            1 -> {
                (owner as VideoPlayerActivity).findViewById<View>(R.id.layout_ab_repeat).visibility = View.VISIBLE
                return true
            }
            else -> throw NullPointerException()
        }
    }
}
