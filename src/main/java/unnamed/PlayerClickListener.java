/*
 * Handles the now-playing screen's buttons for MusicNowPlayingFragment, with id choosing the
 * action. Id 0 opens the system audio-effect panel for the player's audio session, 1 steps the
 * stored repeat mode, and 2 shows a VolumeDialog. Ids 3, 4 and 5 each send an action-only
 * broadcast. Actions that need an Activity first check getActivity(), so a click on a detached
 * fragment does nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.view.View;

import app.media.delete.AppPrefs;
import app.media.delete.AppPrefs.ShowMessageResCoroutine;
import app.media.delete.VolumeDialog;
import app.music.fragments.MusicNowPlayingFragment;

import com.google.android.exoplayer2.ExoPlayer;
import androidx.fragment.app.FragmentActivity;

import com.jaldezo.sdplayer.R;
import com.jaldezo.sdplayer.services.MusicService;

import kotlinx.coroutines.BuildersKt;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class PlayerClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick; 0 to 5 are handled, and any other value reaches throw null
     * and raises a NullPointerException.
     */
    public final int id;
    /**
     * Cast to MusicNowPlayingFragment in every branch, so it must be one.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.id) {
        case 2: {
            Activity activity = ((MusicNowPlayingFragment) this.target).getActivity();
            // A null activity means the fragment is detached; returning here keeps
            // requireActivity() below from throwing IllegalStateException.
            if (activity == null) {
                return;
            }
            FragmentActivity requiredActivity = ((MusicNowPlayingFragment) this.target).requireActivity();
            Intrinsics.checkNotNullExpressionValue(requiredActivity, "requireActivity()");
            new VolumeDialog(requiredActivity).show();
            return;
        }
        case 1:
            // Moves on to the next repeat mode, stores it and updates the icon
            try {
                AppPrefs.Companion companion = AppPrefs.Companion;
                Context context = ((MusicNowPlayingFragment) this.target).requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                int currentMode = companion.getRepeatMode(context);
                int nextMode;
                int mode;
                // The cycle is 4, 3, 2, 1, then back to 4; for example a stored 2 becomes 1, and
                // any value outside 1 to 4 restarts at 4.
                if (currentMode == 1) {
                    nextMode = 4;
                } else if (currentMode == 2) {
                    nextMode = 1;
                } else if (currentMode == 3) {
                    nextMode = 2;
                } else if (currentMode != 4) {
                    nextMode = 4;
                } else {
                    // The 4 case stores and shows 3 itself and returns, without reaching the
                    // shared tail below.
                    mode = 3;
                    Context storeContext = ((MusicNowPlayingFragment) this.target).requireContext();
                    Intrinsics.checkNotNullExpressionValue(storeContext, "requireContext()");
                    companion.setRepeatMode(storeContext, mode);
                    MusicNowPlayingFragment fragment = (MusicNowPlayingFragment) this.target;
                    fragment.setRepeatModeIcon(mode);
                    return;
                }
                mode = nextMode;
                Context storeContext = ((MusicNowPlayingFragment) this.target).requireContext();
                Intrinsics.checkNotNullExpressionValue(storeContext, "requireContext()");
                // The mode is saved before the icon changes, so if saving throws, the catch
                // swallows it and the icon keeps the old mode.
                companion.setRepeatMode(storeContext, mode);
                MusicNowPlayingFragment fragment = (MusicNowPlayingFragment) this.target;
                fragment.setRepeatModeIcon(mode);
                return;
            } catch (Exception e) {
                // Failures while changing the mode are ignored
                return;
            }
        case 4: {
            // Ids 4, 3 and 5 differ only in the action string; the intent has no extras or target,
            // so receivers act on the action alone.
            Intent intent = new Intent();
            intent.setAction("8");
            Activity activity = ((MusicNowPlayingFragment) this.target).getActivity();
            if (activity == null) {
                return;
            }
            activity.sendBroadcast(intent);
            return;
        }
        case 3: {
            Intent intent = new Intent();
            intent.setAction("9");
            Activity activity = ((MusicNowPlayingFragment) this.target).getActivity();
            if (activity == null) {
                return;
            }
            activity.sendBroadcast(intent);
            return;
        }
        case 5: {
            Intent intent = new Intent();
            intent.setAction("10");
            Activity activity = ((MusicNowPlayingFragment) this.target).getActivity();
            if (activity == null) {
                return;
            }
            activity.sendBroadcast(intent);
            return;
        }
        case 0: {
            if (((MusicNowPlayingFragment) this.target).getActivity() != null) {
                FragmentActivity activity = ((MusicNowPlayingFragment) this.target).getActivity();
                if (activity != null) {
                    Intrinsics.checkNotNullExpressionValue(activity, "it");
                    MusicService musicService = ((MusicNowPlayingFragment) this.target).musicService;
                    ExoPlayer player;
                    ExoPlayer.AudioComponent audioComponent;
                    // Each step of the chain stops on null, so a missing service, player or audio
                    // component gives session id 0.
                    int sessionId = (musicService == null || (player = musicService.player) == null || (audioComponent = player.getAudioComponent()) == null) ? 0 : audioComponent.getAudioSessionId();
                    Intrinsics.checkNotNullParameter(activity, "activity");
                    // A session id of -4 skips the panel and posts cant_open_eq instead.
                    if (sessionId == -4) {
                        // The error message is posted as a coroutine on Dispatchers.Main rather than shown
                        // directly from this click.
                        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShowMessageResCoroutine(activity, R.string.cant_open_eq, null));
                        return;
                    }
                    try {
                        // Standard AudioEffect control-panel intent; the extras give the panel the
                        // calling package, the audio session to act on and that the content is
                        // music.
                        Intent intent = new Intent("android.media.action.DISPLAY_AUDIO_EFFECT_CONTROL_PANEL");
                        intent.putExtra("android.media.extra.PACKAGE_NAME", activity.getPackageName());
                        intent.putExtra("android.media.extra.AUDIO_SESSION", sessionId);
                        intent.putExtra("android.media.extra.CONTENT_TYPE", AudioEffect.CONTENT_TYPE_MUSIC);
                        // Request code 0; any result goes to the activity's onActivityResult, not
                        // to this fragment.
                        activity.startActivityForResult(intent, 0);
                    } catch (ActivityNotFoundException notFound) {
                        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShowMessageResCoroutine(activity, R.string.no_eq, null));
                    }
                }
            }
            return;
        }
        default:
            throw null;
        }
    }

    /**
     * Pairs an action id with the fragment it acts on; both are final for the listener's life.
     */
    public PlayerClickListener(int id, Object target) {
        this.id = id;
        this.target = target;
    }
}
