/*
 * Dialog that sets the host activity's window brightness with a SeekBar running 0 to 100. The bar
 * starts at the window's current screenBrightness times 100. Each change above zero writes
 * progress / 100 back to the activity window and saves it in the default shared preferences under
 * key_saved_brighness. While the dialog has focus, the volume keys move the bar, which goes
 * through the same change listener.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaldezo.sdplayer.R;

import kotlin.jvm.internal.Intrinsics;

import androidx.preference.PreferenceManager;

public final class BrightnessDialog extends Dialog {

    /**
     * The activity whose window brightness is read and changed; set by the constructor.
     */
    public Activity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_brightness);
        Resources resources = this.activity.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "activity.resources");
        DisplayMetrics metrics = resources.getDisplayMetrics();

        try {
            Window window = this.getWindow();
            // Example: a screen 1080 px wide gives 1080 * 10 / 13 = 830 px, with integer division
            // dropping the fraction.
            if (window != null) {
                // Dialog takes 10/13 of the screen width, height wraps its content
                window.setLayout(metrics.widthPixels * 10 / 13, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        } catch (Exception ignored) {
        }

        Activity host = this.activity;
        Window hostWindow = host.getWindow();
        Intrinsics.checkNotNullExpressionValue(hostWindow, "activity.window");
        // For example, 0.45 becomes 45. The default screenBrightness is -1, meaning follow the
        // system setting; that gives -100, which the SeekBar clamps to 0.
        int brightness = (int) (hostWindow.getAttributes().screenBrightness * (float) 100);
        SeekBar seekBar = (SeekBar) findViewById(R.id.seekbar);
        seekBar.setProgress(brightness);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(@Nullable SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 changes nothing, so both the window and the saved value keep the last
                // non-zero level.
                if (progress > 0) {
                    Window window = activity.getWindow();
                    Intrinsics.checkNotNullExpressionValue(window, "activity.window");
                    WindowManager.LayoutParams lp = window.getAttributes();
                    // Example: progress 37 becomes 0.37f.
                    lp.screenBrightness = (float) progress / (float) 100;
                    Window targetWindow = activity.getWindow();
                    Intrinsics.checkNotNullExpressionValue(targetWindow, "activity.window");
                    // The modified attributes only take effect once they are set back on the
                    // window.
                    targetWindow.setAttributes(lp);
                    // apply writes to storage in the background, so this listener does not block
                    // on disk.
                    PreferenceManager.getDefaultSharedPreferences(activity).edit().putFloat(activity.getString(R.string.key_saved_brighness), lp.screenBrightness).apply();
                }

            }

            @Override
            public void onStartTrackingTouch(@Nullable SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(@Nullable SeekBar seekBar) {
            }
        });

    }

    // Volume up / volume down step the brightness by 10
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        SeekBar seekBar;
        int progress;
        switch (keyCode) {
            // Returning true consumes the key so the media volume does not change. SeekBar clamps
            // the result to 0..100, and setProgress runs onProgressChanged, which applies and saves
            // the new value.
            case KeyEvent.KEYCODE_VOLUME_UP:
                seekBar = (SeekBar) findViewById(R.id.seekbar);
                Intrinsics.checkNotNullExpressionValue(seekBar, "seekbar");
                progress = seekBar.getProgress() + 10;
                seekBar.setProgress(progress);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                seekBar = (SeekBar) findViewById(R.id.seekbar);
                Intrinsics.checkNotNullExpressionValue(seekBar, "seekbar");
                progress = seekBar.getProgress() - 10;
                seekBar.setProgress(progress);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The activity also serves as the Dialog's context.
     */
    public BrightnessDialog(@NonNull Activity activity) {
        super(activity);
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
    }
}
