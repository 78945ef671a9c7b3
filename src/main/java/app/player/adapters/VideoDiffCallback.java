/*
 * Tells DiffUtil how two snapshots of ModelVideo lists differ. Sizes treat a null list as empty.
 * Two items are the same item when their ids match. Their contents count as equal only when the
 * playing flag, name, path and folder name all match. Every failure while comparing counts as a
 * difference.
 */
package app.player.adapters;

import androidx.recyclerview.widget.DiffUtil;

import com.jaldezo.sdplayer.models.ModelVideo;

import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class VideoDiffCallback extends DiffUtil.Callback {
    public final List<ModelVideo> newList;
    public final List<ModelVideo> oldList;

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        try {
            List<ModelVideo> oldItems = this.oldList;
            Intrinsics.checkNotNull(oldItems);
            Boolean newIsPlaying = null;
            ModelVideo oldVideo = oldItems.get(oldItemPosition);
            List<ModelVideo> newItems = this.newList;
            Intrinsics.checkNotNull(newItems);
            ModelVideo newVideo = newItems.get(newItemPosition);
            // A null old entry counts as changed. A null new entry leaves newIsPlaying null, so
            // requireNonNull throws and the catch returns false.
            if (oldVideo == null) {
                return false;
            }
            boolean isPlaying = oldVideo.isPlaying();
            if (newVideo != null) {
                newIsPlaying = Boolean.valueOf(newVideo.isPlaying());
            }
            Objects.requireNonNull(newIsPlaying, "null cannot be cast to non-null type kotlin.Boolean");
            if (!(isPlaying == newIsPlaying.booleanValue() && Intrinsics.areEqual(oldVideo.getName(), newVideo != null ? newVideo.getName() : null) && Intrinsics.areEqual(oldVideo.getPath(), newVideo != null ? newVideo.getPath() : null) && Intrinsics.areEqual(oldVideo.getFolderName(), newVideo != null ? newVideo.getFolderName() : null))) {
                return false;
            }
            return true;
        } catch (Throwable unused) {
            return false;
        }
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        try {
            List<ModelVideo> newItems = this.newList;
            Intrinsics.checkNotNull(newItems);
            ModelVideo newVideo = newItems.get(newItemPosition);
            List<ModelVideo> oldItems = this.oldList;
            Intrinsics.checkNotNull(oldItems);
            // Identity rests on the id alone, and DiffUtil calls areContentsTheSame only for pairs
            // where this returns true.
            return newVideo.getId() == oldItems.get(oldItemPosition).getId();
        } catch (Throwable unused) {
            return false;
        }
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // With no payload, a changed item is rebound in full.
        return null;
    }

    @Override
    public int getNewListSize() {
        List<ModelVideo> list = this.newList;
        // With both lists null, both sizes are 0 and the diff reports no updates.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public int getOldListSize() {
        List<ModelVideo> list = this.oldList;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    public VideoDiffCallback(List<ModelVideo> oldList, List<ModelVideo> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }
}
