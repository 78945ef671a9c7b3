/*
 * Shows files as thumbnail rows in a RecyclerView and gives each row its tap, more-button and
 * long-press listeners. Every listener holds this adapter, and they share its selectedView
 * highlight and its listener field, which ListLoadTask sets after construction. The host is cast
 * to PrivateListerActivity elsewhere, so it must be that activity.
 */
package app.privatefolder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import com.jaldezo.sdplayer.R;
import com.jaldezo.sdplayer.privateFolder.PrivateListerActivity;

import java.io.File;
import java.util.ArrayList;

public class FileAdapter
        extends RecyclerView.Adapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThumbHolder thumbHolder = (ThumbHolder) holder;

        File file = files.get(position);

        // Rows are recycled, so each bind resets these views rather than relying on their last
        // state.
        thumbHolder.sizeView.setVisibility(View.GONE);
        thumbHolder.newLabel.setVisibility(View.GONE);

        thumbHolder.titleView.setText(file.getName());

        // load the file itself as the thumbnail
        RequestManager requests = Glide.with(context);
        Uri fileUri = Uri.fromFile(file);
        RequestBuilder<Drawable> request = requests.asDrawable();
        request = request.load(fileUri);
        request.into(thumbHolder.thumb);

        // Each bind makes new listeners holding this row's file and position, replacing those of
        // the previous item shown in the row.
        thumbHolder.itemView.setOnClickListener(new OpenFileClickListener(this, file, position));

        thumbHolder.moreButton.setOnClickListener(new FileMenuClickListener(this, file, position));

        thumbHolder.itemView.setOnLongClickListener(new FileLongClickListener(this, file, thumbHolder));

        thumbHolder.durationView.setVisibility(View.GONE);

        // In mode 90 a second Glide request into the same ImageView replaces the file request
        // above, so the row shows the audio icon instead.
        if (viewMode == 90) {
            Glide.with(context).load(R.drawable.ic_audiotrack).into(thumbHolder.thumb);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = new ThumbHolder(LayoutInflater
                .from(context)
                .inflate(R.layout.item_private_thumb_container, parent, false)
        );
        return holder;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows; each call also logs the count.
        int size = 0;

        if (files != null) {
            size = files.size();
        }

        Log.d("PrivateFolderActivity", "getItemCount: " + size);
        return size;
    }

    public ArrayList<File> files;
    public Context context;
    public Host host;
    /**
     * Compared with 90 when binding; ListLoadTask passes the activity's privateType here.
     */
    public int viewMode;
    /**
     * Row last highlighted by a long press; the long-press and tap listeners clear its background.
     */
    public View selectedView = null;
    /**
     * Null until assigned after construction; long presses change nothing while it is null.
     */
    public PrivateListerActivity.Marker listener;

    public FileAdapter(Context context, ArrayList<File> files, Host host, int mode) {
        this.files = files;
        this.context = context;
        this.host = host;
        this.viewMode = mode;
    }

    /**
     * Holds the views of one item_private_thumb_container row, looked up once when the row is
     * inflated.
     */
    public static class ThumbHolder
        extends RecyclerView.ViewHolder {

        public ThumbHolder(View view) {
            super(view);
            newLabel = view.findViewById(R.id.tv_new_label);
            durationView = view.findViewById(R.id.tv_duration);
            itemView = view;
            thumb = view.findViewById(R.id.thumb_container_id);
            moreButton = view.findViewById(R.id.btn_more);
            titleView = view.findViewById(R.id.title_id);
            sizeView = view.findViewById(R.id.size_id);
        }

        public TextView newLabel;

        public TextView durationView;

        public ImageView moreButton;
        public ImageView thumb;
        public View itemView;
        public TextView titleView;
        public TextView sizeView;

    }

    public interface Host {
    }
}
