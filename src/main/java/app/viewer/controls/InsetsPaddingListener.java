/*
 * Pads the VideoViewer's custom controller by the system window insets so its controls clear the
 * system bars, then consumes those insets.
 */
package app.viewer.controls;

import android.view.View;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

import com.jaldezo.sdplayer.R;
import com.jaldezo.sdplayer.privateFolder.viewer.VideoViewer;

import kotlin.jvm.internal.Intrinsics;

public final class InsetsPaddingListener implements View.OnApplyWindowInsetsListener {
  public final VideoViewer viewer;

  public InsetsPaddingListener(VideoViewer videoViewer) {
    this.viewer = videoViewer;
  }
  @Override // android.view.View.OnApplyWindowInsetsListener
  public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
    RelativeLayout controller = this.viewer.findViewById(R.id.custom_controller);

    // Skipped when the layout has no custom_controller view; the insets are still consumed below.
    if (controller != null) {
      controller.setPadding(
              insets == null ? 0 : insets.getSystemWindowInsetLeft(),
              insets == null ? 0 : insets.getSystemWindowInsetTop(),
              insets == null ? 0 : insets.getSystemWindowInsetRight(),
              insets == null ? 0 : insets.getSystemWindowInsetBottom());
    }
    // Consuming keeps these insets from reaching child views; a null insets argument makes the
    // check below throw.
    WindowInsets consumed = insets == null ? null : insets.consumeSystemWindowInsets();
    Intrinsics.checkNotNull(consumed);
    return consumed;
  }
}
