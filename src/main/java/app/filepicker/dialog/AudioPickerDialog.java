/*
 * Supplies FilePickerBase, through its abstract getters, with the audio picker's dialog and row
 * layouts and the ids of its toolbar, title, name, image, list, checkbox and done button.
 */
package app.filepicker.dialog;

import com.jaldezo.sdplayer.R;

import java.io.File;
import java.util.List;

public class AudioPickerDialog extends FilePickerBase {

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public int getTitleId() {
        return R.id.tvTitle;
    }

    @Override
    public int getNameId() {
        return R.id.tvName;
    }

    @Override
    public int getImageId() {
        return R.id.ivImage;
    }

    @Override
    public int getRecyclerViewId() {
        return R.id.recyclerview;
    }

    @Override
    public int getCheckboxId() {
        return R.id.checkbox;
    }

    @Override
    public int getDoneButtonId() {
        return R.id.btnDone;
    }

    @Override
    public int getDialogLayoutId() {
        return R.layout.dialog_audio_picker;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_file_picker;
    }

    /**
     * Callback contract for handing picked files back as a List of File.
     */
    public interface OnFilesPickedListener {
        void onFilesPicked(List<File> files);
    }

}
