package com.jaldezo.sdplayer

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.media.delete.ActionCallback
import app.media.delete.MediaLoader
import app.ui.ScanFinishedReceiver

/**
 * The Application class (manifest `android:name`). It listens for the system media scanner
 * finishing (ScanFinishedReceiver) and then rescans the library into the database.
 */
class BrowserApp : Application() {

    /**
     * The fragment setting is switched before anything else runs, so every fragment manager the
     * app creates already uses the earlier state manager.
     */
    override fun onCreate() {
        super.onCreate()
        // The lists refresh by detaching and attaching their fragment in one transaction
        // (detachSelf / removeSelf), which rebuilds the view only under the fragment library's
        // earlier state manager: keep that one.
        androidx.fragment.app.FragmentManager.enableNewStateManager(false)
        registerMediaScannerListener()
    }

    /** MEDIA_SCANNER_FINISHED is sent with a file: Uri, so the filter needs the "file" scheme. */
    private fun registerMediaScannerListener() {
        val filter = IntentFilter(Intent.ACTION_MEDIA_SCANNER_FINISHED)
        filter.addDataScheme("file")
        // The receiver is registered for the life of the process; nothing unregisters it.
        registerReceiver(ScanFinishedReceiver(this), filter)
    }

    companion object {
        /**
         * The scanner finished for all media, so both videos and music are rescanned; callback
         * runs on Main once the scan is done.
         */
        @JvmStatic
        fun refreshLibrary(context: Context?, callback: ActionCallback?) {
            MediaLoader.startFullScan(context, callback)
        }
    }
}
