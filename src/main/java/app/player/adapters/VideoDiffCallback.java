package app.player.adapters;

import androidx.recyclerview.widget.DiffUtil;

import com.jaldezo.sdplayer.models.ModelVideo;

import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

/**
 * Compares old and new video lists so that only changed rows are refreshed. Null lists count as
 * empty.
 */
public final class VideoDiffCallback extends DiffUtil.Callback {
    public final List<ModelVideo> newList;
    public final List<ModelVideo> oldList;

    @Override
    public boolean areContentsTheSame(int i, int i2) {
        try {
            List<ModelVideo> list = this.oldList;
            Intrinsics.checkNotNull(list);
            Boolean num = null;
            ModelVideo modelVideo = list.get(i);
            List<ModelVideo> list2 = this.newList;
            Intrinsics.checkNotNull(list2);
            ModelVideo modelVideo2 = list2.get(i2);
            // A missing old item always counts as changed.
            if (modelVideo == null) {
                return false;
            }
            boolean isPlaying = modelVideo.isPlaying();
            if (modelVideo2 != null) {
                num = Boolean.valueOf(modelVideo2.isPlaying());
            }
            // A missing new item throws here, and the catch turns that into "changed".
            Objects.requireNonNull(num, "null cannot be cast to non-null type kotlin.Boolean");
            // Contents match only if the playing flag, name, path and folder name are all equal,
            // so a change to any of them redraws the row.
            if (!(isPlaying == num.booleanValue() && Intrinsics.areEqual(modelVideo.getName(), modelVideo2 != null ? modelVideo2.getName() : null) && Intrinsics.areEqual(modelVideo.getPath(), modelVideo2 != null ? modelVideo2.getPath() : null) && Intrinsics.areEqual(modelVideo.getFolderName(), modelVideo2 != null ? modelVideo2.getFolderName() : null))) {
                return false;
            }
            return true;
        } catch (Throwable unused) {
            return false;
        }
    }

    @Override
    public boolean areItemsTheSame(int i, int i2) {
        try {
            List<ModelVideo> list = this.newList;
            Intrinsics.checkNotNull(list);
            ModelVideo modelVideo = list.get(i2);
            List<ModelVideo> list2 = this.oldList;
            Intrinsics.checkNotNull(list2);
            // Items match by id alone. Any failure, including a missing item, counts as a
            // different item.
            return modelVideo.getId() == list2.get(i).getId();
        } catch (Throwable unused) {
            return false;
        }
    }

    @Override
    public Object getChangePayload(int i, int i2) {
        // No payload is given, so a changed row is fully rebound.
        return null;
    }

    @Override
    public int getNewListSize() {
        List<ModelVideo> list = this.newList;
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

    public VideoDiffCallback(List<ModelVideo> list, List<ModelVideo> list2) {
        this.oldList = list;
        this.newList = list2;
    }
}
