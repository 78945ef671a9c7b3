package app.list.callback;

import android.content.Context;

/**
 * Outcome of a delete: a success or a failure message, and progress as done of total; each needs a Context.
 */
public interface ContextListener {
    void onSuccess(Context context, String message);

    void onFailure(Context context, String message);

    void onProgress(Context context, int done, int total);

}
