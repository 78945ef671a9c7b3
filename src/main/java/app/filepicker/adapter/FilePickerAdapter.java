/*
 * Binds File rows for the picker list: row 0 is shown as the parent-folder entry, directories get
 * a folder icon, and files get a checkbox plus an icon looked up by extension in a map built from
 * the filter group's pairs. Checkbox state comes from selectedPositions, which CheckChangeListener
 * also edits, using the holder's binding flag to tell checks made during binding from user clicks.
 */
package app.filepicker.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldezo.sdplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.filepicker.browser.FileBrowser;
import app.filepicker.model.FilterGroup;
import app.filepicker.model.KeyValue;

public class FilePickerAdapter extends FilterableAdapter<File> {

    public FilterGroup filterGroup;
    public PickerViewHolder.ClickListener listener;
    /**
     * Maps an extension to a drawable resource; it stays null when the filter group is null or has
     * no items, and bind then gives every file the generic file icon.
     */
    public HashMap<String, Integer> valueMap;
    public List<Integer> selectedPositions = new ArrayList<>();

    public FilePickerAdapter(List<File> files,
                             int layoutId,
                             FilterGroup filterGroup, PickerViewHolder.ClickListener listener) {
        super(files, layoutId);
        this.listener = listener;

        this.filterGroup = filterGroup;
        if (filterGroup != null) {
            List<KeyValue> items = filterGroup.items;
            if (items != null && !items.isEmpty()) {
                this.valueMap = new HashMap<>();
                for (KeyValue item : filterGroup.items) {
                    valueMap.put(item.key, item.value);
                }
            }
        }
    }

    public class FileViewHolder extends PickerViewHolder<File> {

        public TextView nameView;
        public ImageView iconView;
        public CheckBox checkBox;

        /**
         * True only while bind runs, so that CheckChangeListener can tell checks made by
         * setChecked here from user clicks.
         */
        public boolean binding = false;

        // Outer adapter, read by CheckChangeListener.
        final FilePickerAdapter adapter = FilePickerAdapter.this;

        public FileViewHolder(View convertView, ClickListener listener) {
            super(convertView, listener);
            nameView = convertView.findViewById(R.id.tvName);
            iconView = convertView.findViewById(R.id.ivImage);
            checkBox = convertView.findViewById(R.id.checkbox);
        }

        @Override
        public void bind(File file, int position) {
            binding = true;
            // Row 0 is treated as the parent entry whatever File it holds.
            if (position == 0) {
                nameView.setText("Parent Folder...");
            } else {
                nameView.setText(file.getName());
                if (file.getName().equals("emulated"))
                    nameView.setText("Internal Storage");
            }


            if (position == 0) {
                iconView.setBackgroundResource(R.drawable.ic_arrow_back);
                iconView.setRotation(70);
            } else if (file.isDirectory() || position == 0) {
                iconView.setRotation(0);
                iconView.setBackgroundResource(R.drawable.ic_folder);
            } else {
                iconView.setRotation(0);
                checkBox.setVisibility(View.VISIBLE);
                int res = 0;
                int drawable = R.drawable.ic_file;
                String str;
                // getExtension keeps the dot, so map keys must look like ".mp3"; no extension, or
                // no matching key, leaves res at 0 and the generic icon.
                if (valueMap != null && !TextUtils.isEmpty(str = FileBrowser.getExtension(file)))
                    res = valueMap.getOrDefault(str, 0);
                if (res != 0)
                    drawable = res;
                iconView.setBackgroundResource(drawable);
            }

            // Holders are recycled, so visibility is set on every bind; otherwise a box shown for
            // a file row could remain on a folder row.
            checkBox.setVisibility(position == 0 || file.isDirectory() ? View.GONE : View.VISIBLE);
            // The listener is replaced before setChecked, so any change fired here reaches this
            // row's listener while binding is still true.
            checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, position));
            checkBox.setChecked(selectedPositions.contains(position));
            binding = false;
        }
    }
}
