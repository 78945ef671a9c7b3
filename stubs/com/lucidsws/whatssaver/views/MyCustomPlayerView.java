// Stand-in for the outside view com.lucidsws.whatssaver.views.MyCustomPlayerView (not available
// from the registry). A plain ExoPlayer 2.19.1 PlayerView with the XML constructors; everything the
// callers use (setPlayer, getVideoSurfaceView, isControllerVisible, showController, hideController,
// setControllerAutoShow, setControllerShowTimeoutMs) is inherited unchanged. No custom behaviour.
package com.lucidsws.whatssaver.views;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.exoplayer2.ui.PlayerView;

@SuppressWarnings("deprecation")
public class MyCustomPlayerView extends PlayerView {
    public MyCustomPlayerView(Context context) {
        super(context);
    }

    public MyCustomPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCustomPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
