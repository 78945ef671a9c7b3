package app.list.callback;

import app.list.holder.VideoViewHolder;

/**
 * Hands a VideoViewHolder back to the caller.
 */
public interface ResultListener {
    void onResult(VideoViewHolder viewHolder);
}
