package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.media.delete.AppPrefs;
import app.media.delete.AppPrefs.ConsentManager;
import app.media.delete.AppPrefs.ConsentManager.ErrorMessage;
import app.media.delete.VolumeDialog;
import app.music.fragments.MusicNowPlayingFragment;

import b.g.b.a.k1;
import b.g.b.a.u1;

import com.jaldezo.sdplayer.R;
import com.jaldezo.sdplayer.services.MusicService;

import g.a.a.a.a1.m.w0;
import g.v.c.j_2;

import i.a.a.n;
import i.a.h0;
import i.a.y;

/**
 * One click listener shared by several now-playing controls; id picks the action and target must
 * be a MusicNowPlayingFragment. Ids outside 0 to 5 throw when clicked.
 */
public final class PlayerClickListener implements View.OnClickListener {
    public final int id;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.id) {
        case 2: {
            Activity activity = ((MusicNowPlayingFragment) this.target).A();
            if (activity == null) {
                return;
            }
            k.o.b.e requiredActivity = ((MusicNowPlayingFragment) this.target).K0();
            j_2.d(requiredActivity, "requireActivity()");
            new VolumeDialog(requiredActivity).show();
            return;
        }
        case 1:
            // Moves on to the next repeat mode, stores it and updates the icon
            try {
                ConsentManager companion = AppPrefs.Companion;
                Context context = ((MusicNowPlayingFragment) this.target).L0();
                j_2.d(context, "requireContext()");
                int currentMode = companion.getRepeatMode(context);
                int nextMode;
                int mode;
                // Repeat modes cycle 4 to 3 to 2 to 1 and back to 4, so a stored 3 becomes 2. Any
                // value outside 1 to 4 restarts the cycle at 4.
                if (currentMode == 1) {
                    nextMode = 4;
                } else if (currentMode == 2) {
                    nextMode = 1;
                } else if (currentMode == 3) {
                    nextMode = 2;
                } else if (currentMode != 4) {
                    nextMode = 4;
                } else {
                    // Mode 4 is handled in its own branch but ends the same way: store the new
                    // mode, then update the icon.
                    mode = 3;
                    Context storeContext = ((MusicNowPlayingFragment) this.target).L0();
                    j_2.d(storeContext, "requireContext()");
                    companion.setRepeatMode(storeContext, mode);
                    MusicNowPlayingFragment fragment = (MusicNowPlayingFragment) this.target;
                    fragment.setRepeatModeIcon(mode);
                    return;
                }
                mode = nextMode;
                Context storeContext = ((MusicNowPlayingFragment) this.target).L0();
                j_2.d(storeContext, "requireContext()");
                companion.setRepeatMode(storeContext, mode);
                MusicNowPlayingFragment fragment = (MusicNowPlayingFragment) this.target;
                fragment.setRepeatModeIcon(mode);
                return;
            } catch (Exception e) {
                // Failures while changing the mode are ignored
                return;
            }
        case 4: {
            Intent intent = new Intent();
            // Cases 3, 4 and 5 each broadcast a bare action string through the hosting activity,
            // and do nothing once the fragment is detached.
            intent.setAction("8");
            Activity activity = ((MusicNowPlayingFragment) this.target).A();
            if (activity == null) {
                return;
            }
            activity.sendBroadcast(intent);
            return;
        }
        case 3: {
            Intent intent = new Intent();
            intent.setAction("9");
            Activity activity = ((MusicNowPlayingFragment) this.target).A();
            if (activity == null) {
                return;
            }
            activity.sendBroadcast(intent);
            return;
        }
        case 5: {
            Intent intent = new Intent();
            intent.setAction("10");
            Activity activity = ((MusicNowPlayingFragment) this.target).A();
            if (activity == null) {
                return;
            }
            activity.sendBroadcast(intent);
            return;
        }
        case 0: {
            if (((MusicNowPlayingFragment) this.target).A() != null) {
                k.o.b.e activity = ((MusicNowPlayingFragment) this.target).A();
                if (activity != null) {
                    j_2.d(activity, "it");
                    MusicService musicService = ((MusicNowPlayingFragment) this.target).musicService;
                    k1 player;
                    k1.a audioComponent;
                    // Without a service, player or audio component the session id falls back to 0.
                    int sessionId = (musicService == null || (player = musicService.player) == null || (audioComponent = player.K()) == null) ? 0 : ((u1) audioComponent).z;
                    j_2.e(activity, "activity");
                    // A session id of -4 is reported with the cant_open_eq message and no
                    // equalizer screen is opened.
                    if (sessionId == -4) {
                        // Reading h0.a makes sure h0 is initialised
                        y dispatcher = h0.a;
                        // The error message is posted as a coroutine on n.b rather than shown
                        // directly from this click.
                        w0.P(w0.a(n.b), null, null, new ErrorMessage(activity, R.string.cant_open_eq, null), 3, null);
                        return;
                    }
                    try {
                        // Opens the system audio effect panel for the current session; the result
                        // comes back to the activity with request code 0.
                        Intent intent = new Intent("android.media.action.DISPLAY_AUDIO_EFFECT_CONTROL_PANEL");
                        intent.putExtra("android.media.extra.PACKAGE_NAME", "com.example.player");
                        intent.putExtra("android.media.extra.AUDIO_SESSION", sessionId);
                        intent.putExtra("android.media.extra.CONTENT_TYPE", 0);
                        activity.startActivityForResult(intent, 0);
                    } catch (ActivityNotFoundException notFound) {
                        y dispatcher = h0.a;
                        w0.P(w0.a(n.b), null, null, new ErrorMessage(activity, R.string.no_eq, null), 3, null);
                    }
                }
            }
            return;
        }
        default:
            throw null;
        }
    }

    public PlayerClickListener(int id, Object target) {
        this.id = id;
        this.target = target;
    }
}
