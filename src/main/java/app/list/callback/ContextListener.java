package app.list.callback;

import android.content.Context;

/**
 * Open, share and progress actions that each need a Context.
 */
public interface ContextListener {
    void onOpen(Context c, String s);

    void onShare(Context c, String path);

    void onProgress(Context context, int pos, int r);

}
