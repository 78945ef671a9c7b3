package app.list.callback;

import android.content.Context;

/**
 * Reports whether a rename failed or succeeded, with the message to show.
 */
public interface PathListener {
    void onFailure(Context context, String message);

    void onSuccess(Context context, String message);
}
