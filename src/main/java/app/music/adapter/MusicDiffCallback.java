/*
 * Tells DiffUtil how two snapshots of ModelMusic lists differ: rows match by id, and a matched row
 * counts as unchanged only when its playing state, name, path and folder are equal. DiffUtil asks
 * for both sizes first, then compares entries by position.
 */
package app.music.adapter;

import com.jaldezo.sdplayer.models.ModelMusic;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import androidx.recyclerview.widget.DiffUtil;

public final class MusicDiffCallback extends DiffUtil.Callback {
    public final List<ModelMusic> oldList;
    public final List<ModelMusic> newList;

    // Same contents: playing state, name, path and folder match
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        ModelMusic oldItem = this.oldList.get(oldItemPosition);
        ModelMusic newItem = this.newList.get(newItemPosition);
        // A null old entry counts as changed, so its row is rebound.
        return oldItem != null
                && oldItem.isPlaying() == newItem.isPlaying()
                && Intrinsics.areEqual(oldItem.getName(), newItem.getName())
                && Intrinsics.areEqual(oldItem.getPath(), newItem.getPath())
                && Intrinsics.areEqual(oldItem.getFolderName(), newItem.getFolderName());
    }

    // Same item: ids match
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return this.newList.get(newItemPosition).getId() == this.oldList.get(oldItemPosition).getId();
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // No payload is given, so a changed row is rebound in full.
        return null;
    }

    // Size of the new list
    @Override
    public int getNewListSize() {
        // A null list is treated as empty.
        return this.newList != null ? this.newList.size() : 0;
    }

    // Size of the old list
    @Override
    public int getOldListSize() {
        return this.oldList != null ? this.oldList.size() : 0;
    }

    /**
     * Both lists are kept by reference.
     */
    public MusicDiffCallback(List<ModelMusic> oldList, List<ModelMusic> newList) {
        super();
        this.oldList = oldList;
        this.newList = newList;
    }
}
