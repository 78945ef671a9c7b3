/*
 * Action run when a full media scan ends; it opens the main screen through the splash activity
 * held by the coroutine.
 */
package com.jaldezo.sdplayer.core;

import app.media.delete.ActionCallback;

public final class ScanFinishedCallback implements ActionCallback {
    public final ScanMediaCoroutine coroutine;

    public ScanFinishedCallback(ScanMediaCoroutine coroutine) {
        this.coroutine = coroutine;
    }

    @Override
    public void run() {
        this.coroutine.splashActivity.openMainActivity();
    }
}
