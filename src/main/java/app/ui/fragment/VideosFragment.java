/*
 * Shows the video list in a RecyclerView with pull-to-refresh and a progress bar driven by
 * MediaLoader's video-loading flag. onViewCreated finds the views, sets a vertical list layout,
 * builds the adapter, wires the swipe and the observer, starts the first load and sets up
 * selection mode. Swipe, refreshQueue and the first load all go through the static loadVideos,
 * which launches RefreshVideosCoroutine for this fragment on the default dispatcher. recyclerView
 * must be set before updateLayoutManager runs, or that method throws.
 */
package app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.listeners.SelectionModeHelper;
import app.media.delete.MediaLoader;
import com.jaldezo.sdplayer.tabVideo.adapters.VideosAdapter;
import app.base.BaseFragment;

import com.jaldezo.sdplayer.R;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.Dispatchers;

import java.util.Objects;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

/**
 * Shows the video list with pull-to-refresh and a progress bar tied to the shared video-loading
 * flag; the view fields are set in onViewCreated and are unset before it runs.
 */
public final class VideosFragment extends BaseFragment {
    /**
     * Null when no context is attached at view creation, and the list is then given a null
     * adapter.
     */
    public VideosAdapter adapter;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onPrepare() {
    }

    @Override
    public int getLayoutResId() {
        // The layout must contain recycler_view_music_queue; the lookup check in onViewCreated
        // throws if it is missing.
        return R.layout.fragment_music_queue;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        View recyclerViewMusicQueue = view.findViewById(R.id.recycler_view_music_queue);
        Intrinsics.checkNotNullExpressionValue(recyclerViewMusicQueue, "view.findViewById(R.id.recycler_view_music_queue)");
        this.recyclerView = (RecyclerView) recyclerViewMusicQueue;
        // These two may be null if the layout lacks them, so later code checks them before use.
        this.swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progress_bar_music_queue);
        // Runs after recyclerView is assigned, because updateLayoutManager throws otherwise. It
        // reattaches the adapter the list already has, which is still none here, and the real
        // adapter is set just below.
        updateLayoutManager(true);
        Context context = getContext();
        this.adapter = context != null ? new VideosAdapter(context) : null;
        RecyclerView recyclerView2 = this.recyclerView;
        if (recyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        } else {
            recyclerView2.setAdapter(this.adapter);
            SwipeRefreshLayout swipeRefreshLayout2 = this.swipeRefreshLayout;
            if (swipeRefreshLayout2 != null) {
                swipeRefreshLayout2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public final void onRefresh() {
                        // The rescan is started first and the list reload right after it;
                        // refreshQueue reloads without rescanning.
                        MediaLoader.Companion.scanVideoOnly(VideosFragment.this.getContext());
                        loadVideos(VideosFragment.this, false, 1);
                    }
                });
            }
            // Observed with the view lifecycle owner so updates stop when that owner is destroyed;
            // the bar is VISIBLE while loading and GONE otherwise.
            MediaLoader.isLoadingVideos().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean bool) {
                    // The boxed value is unboxed here, so the LiveData is expected never to post
                    // null.
                    onChanged(bool.booleanValue());
                }

                public void onChanged(boolean isLoading) {
                    ProgressBar progressBar2 = VideosFragment.this.progressBar;
                    if (progressBar2 != null) {
                        progressBar2.setVisibility(isLoading ? View.VISIBLE : View.GONE);
                    }
                    SwipeRefreshLayout swipeRefreshLayout3 = VideosFragment.this.swipeRefreshLayout;
                    if (swipeRefreshLayout3 != null) {
                        // Called on every change, including when loading starts, so the swipe
                        // spinner always stops and only the progress bar shows loading.
                        swipeRefreshLayout3.setRefreshing(false);
                    }
                }
            });
            // The first load starts as soon as the view exists; the observer above is already
            // registered by then.
            loadVideos(this, false, 1);
            Context selectContext = getContext();
            if (selectContext != null) {
                Intrinsics.checkNotNullExpressionValue(selectContext, "it");
                VideosAdapter videoAdapter2 = this.adapter;
                View layoutSelectMode = view.findViewById(R.id.layout_select_mode);
                // The helper is built but not kept in a field; the adapter passed in may be null
                // when no context was attached.
                new SelectionModeHelper(selectContext, videoAdapter2, layoutSelectMode);
            }
        }
    }

    @Override
    public void refreshQueue() {
        // Same load as pull-to-refresh, but without the media rescan.
        loadVideos(this, false, 1);
    }

    /**
     * Static form with a bit mask: bit 0 of defaults marks the flag as defaulted, and the call sites all
     * pass 1; the computed mask is not used further.
     */
    public static void loadVideos(VideosFragment fragment, boolean isLoading, int defaults) {
        int defaultMask = defaults & 1;
        Objects.requireNonNull(fragment);
        // Starts the coroutine that loads the queue; the loading flag is not passed on
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new RefreshVideosCoroutine(fragment).refresh(continuation));
    }

    @Override
    public void updateLayoutManager(boolean isList) {
        RecyclerView recyclerView2;
        LinearLayoutManager layoutManager;
        if (isList) {
            recyclerView2 = this.recyclerView;
            if (recyclerView2 != null) {
                // requireContext() also checks that a context is attached; the list is vertical
                // and not reversed.
                Context listContext = requireContext();
                layoutManager = new LinearLayoutManager(listContext, LinearLayoutManager.VERTICAL, false);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                throw null;
            }
        } else {
            recyclerView2 = this.recyclerView;
            if (recyclerView2 != null) {
                Context context = requireContext();
                layoutManager = new GridLayoutManager(context, 3);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                throw null;
            }
        }
        recyclerView2.setLayoutManager(layoutManager);
        RecyclerView recyclerView3 = this.recyclerView;
        if (recyclerView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        } else if (recyclerView3 != null) {
            if (recyclerView3 != null) {
                // Setting the current adapter again makes RecyclerView recycle its views and lay
                // them out afresh under the new layout manager.
                recyclerView3.setAdapter(recyclerView3 != null ? recyclerView3.getAdapter() : null);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                throw null;
            }
        }
    }

    @Override
    public void detachSelf() {
        // Detaching and attaching in one transaction rebuilds the fragment's view, so
        // onViewCreated runs again and reloads the list. commit throws once the state is saved,
        // and the catch then leaves everything as it was.
        try {
            FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
            transaction.detach(this);
            transaction.attach(this);
            transaction.commit();
        } catch (Exception unused) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle args = getArguments();
        if (args != null) {
            args.getString("param1");
            args.getString("param2");
        }
    }
}
