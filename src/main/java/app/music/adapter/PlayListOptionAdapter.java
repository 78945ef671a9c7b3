/*
 * Shows playlist options as icon-and-name rows and turns a tap into the matching
 * OptionActionListener call, chosen by the row's position. Every row is created as a
 * LogoViewHolder from the item_option layout. Each bind gives the row a fresh click listener that
 * captures its position.
 */
package app.music.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.menu.OptionActionListener;
import app.list.holder.LogoViewHolder;

import com.jaldezo.sdplayer.R;
import com.jaldezo.sdplayer.models.PlayListOption;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class PlayListOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null; each tap checks it before calling, so a null listener makes taps do nothing.
     */
    public OptionActionListener listener;
    /**
     * Starts empty in the constructor; getItemCount reads its size, so rows appear only after
     * options are added.
     */
    public ArrayList<PlayListOption> options;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Object item = this.options.get(position);
        // Throws if the list holds a null at this position.
        Intrinsics.checkNotNullExpressionValue(item, "list.get(position)");
        final PlayListOption option = (PlayListOption)item;
        // onCreateViewHolder only returns LogoViewHolder, so this branch is taken for every row
        // created here.
        if (holder instanceof LogoViewHolder) {
            LogoViewHolder logoHolder = (LogoViewHolder)holder;
            Intrinsics.checkNotNullParameter(option, "option");
            ImageView logoView = logoHolder.logoView;
            // The icon is set only when the layout supplied a logo view; the name is set either
            // way.
            if (logoView != null) {
                logoView.setImageResource(option.getIcon());
            }

            logoHolder.nameView.setText(option.getName());
            // The listener is replaced on each bind, so a recycled view reacts with its current
            // position, not an old one.
            logoHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Actions depend on row order: 0 all songs, 1 favourites, 2 recently added,
                    // 3 most played, 4 never played. Reordering options without changing these
                    // cases sends taps to the wrong action; positions above 4 do nothing.
                    switch(position) {
                        case 0: {
                            OptionActionListener listener = PlayListOptionAdapter.this.listener;
                            if (listener != null) {
                                listener.onAllSongs();
                            }
                            break;
                        }
                        case 1: {
                            OptionActionListener listener = PlayListOptionAdapter.this.listener;
                            if (listener != null) {
                                listener.onFavourites();
                            }
                            break;
                        }
                        case 2: {
                            OptionActionListener listener = PlayListOptionAdapter.this.listener;
                            if (listener != null) {
                                listener.onRecentlyAdded();
                            }
                            break;
                        }
                        case 3: {
                            OptionActionListener listener = PlayListOptionAdapter.this.listener;
                            if (listener != null) {
                                listener.onMostPlayed();
                            }
                            break;
                        }
                        case 4: {
                            OptionActionListener listener = PlayListOptionAdapter.this.listener;
                            if (listener != null) {
                                listener.onNeverPlayed();
                            }
                            break;
                        }
                    }

                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return this.options.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView adds the row view itself; the parent is
        // passed so the layout's params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new LogoViewHolder(view);
    }

    /**
     * The context is only null-checked and is not kept.
     */
    public PlayListOptionAdapter(Context context, OptionActionListener listener) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        this.listener = listener;
        this.options = new ArrayList<>();
    }
}
