/*
 * Fills a RecyclerView with StringPair rows, each inflated from item_properties into a
 * TitleSubtitleViewHolder that shows the pair's first and second strings. setItems replaces the
 * whole list and rebinds every row. A null list yields zero rows, and a null entry inside the list
 * is drawn as a separator row instead of text.
 */
package app.media.delete;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.model.StringPair;

import com.jaldezo.sdplayer.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class PropertiesAdapter extends RecyclerView.Adapter {

    /**
     * Null until setItems is first called; getItemCount reports 0 while it is null.
     */
    @Nullable
    public ArrayList<StringPair> items;


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout params from the XML apply.
        View view = inflater.inflate(R.layout.item_properties, parent, false);

        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new TitleSubtitleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TitleSubtitleViewHolder viewHolder = (TitleSubtitleViewHolder) holder;
        StringPair model = null;
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        // In practice the list is non-null here, since a null list gives a count of 0 and no rows
        // get bound.
        ArrayList<StringPair> list = this.items;
        if (list != null) {
            model = list.get(position);
        }

        // A null entry is shown as a separator row
        if (model != null) {
            viewHolder.titleText.setText(model.first);
            viewHolder.subtitleText.setText(model.second);
            // Every branch sets all three visibilities because holders are recycled: a holder that
            // last showed a separator may be reused for a text row, and the reverse.
            viewHolder.separator.setVisibility(View.GONE);
            viewHolder.titleText.setVisibility(View.VISIBLE);
            viewHolder.subtitleText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.titleText.setVisibility(View.GONE);
            viewHolder.subtitleText.setVisibility(View.GONE);
            viewHolder.separator.setVisibility(View.VISIBLE);
        }
    }


    public final void setItems(@NonNull ArrayList<StringPair> props) {
        StringBuilder sb = new StringBuilder();
        sb.append("list recieved properties ");
        sb.append(props.size());
        String message = sb.toString();
        if (message != null) {
            Log.d("MY_DEBUG_TAG", message);
        }

        // The caller's list is kept by reference, so later changes to it only appear after another
        // notify call.
        this.items = props;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        try {
            ArrayList<StringPair> list = this.items;
            Integer size;
            if (list != null) {
                size = list.size();
            } else {
                size = null;
            }
            // A null size makes checkNotNull throw; the catch below swallows it, so the count
            // stays 0.
            Intrinsics.checkNotNull(size);
            count = size;
        } catch (Exception ignored) {
        }
        return count;
    }
}
