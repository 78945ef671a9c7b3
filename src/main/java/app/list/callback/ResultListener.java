package app.list.callback;

import app.list.holder.MusicViewHolder;

/**
 * Hands a MusicViewHolder back to the caller.
 */
public interface ResultListener {
    void onResult(MusicViewHolder viewHolder);
}
