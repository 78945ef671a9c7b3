package app.list.callback;

import android.content.Context;

/**
 * Reports whether a path was picked or the picker was cancelled.
 */
public interface PathListener {
    void onPathPicked(Context context, String path);

    void onPathCancelled(Context context, String path);
}
