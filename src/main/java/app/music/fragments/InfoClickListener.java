/*
 * Opens a properties dialog for one track when a view is clicked. MusicInfoObserver creates a new
 * instance on each track change, so a click shows the track captured at that change.
 */
package app.music.fragments;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import app.playlists.dialog.PropertiesDialog;

import com.jaldezo.sdplayer.models.ModelMusic;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.FragmentActivity;

public final class InfoClickListener implements View.OnClickListener {
    public final ModelMusic music;
    public final MusicInfoObserver owner;

    public InfoClickListener(MusicInfoObserver musicInfoObserver, ModelMusic modelMusic) {
        this.owner = musicInfoObserver;
        this.music = modelMusic;
    }

    @Override
    public final void onClick(View view) {
        // requireActivity throws if the fragment has no activity, so the dialog is never built
        // without a context; the window manager is read separately and may be null.
        FragmentActivity fragmentActivity = this.owner.fragment.requireActivity();
        Intrinsics.checkNotNullExpressionValue(fragmentActivity, "requireActivity()");
        Activity activity = this.owner.fragment.getActivity();
        WindowManager windowManager = activity != null ? activity.getWindowManager() : null;
        PropertiesDialog propertiesDialog = new PropertiesDialog(fragmentActivity, windowManager);
        propertiesDialog.fillDetails(this.music);
        propertiesDialog.show();
    }
}
