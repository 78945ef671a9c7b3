/*
 * Hosts the playlist screen: a child container shows either the list of playlist options or one
 * category list (favourites, most played, recently added, all songs, never played), with a header
 * label and a back button above it. Picking a category swaps its fragment into the container, sets
 * the label and shows the back button; the back button, or a back press, swaps the options list in
 * again and hides the button. The back button's visibility is the shared state that tells which of
 * the two is showing. The view fields are set in onViewCreated, and all methods but setOptionName
 * throw if they read them earlier.
 */
package app.music.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.BaseFragment;
import app.menu.OptionActionListener;

import com.jaldezo.sdplayer.R;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

public final class PlaylistsFragment extends BaseFragment implements OptionActionListener {
    public static final int ROOT_POSITION = 0;
    /**
     * Container for the child fragments; its id is the target of every replace below.
     */
    public FrameLayout frameLayout;
    public LinearLayout btnBack;
    public TextView tvOptionName;

    /* Hides the back button and shows the list of playlist options. */
    public final void showOptionsList() {
        LinearLayout backButton = this.btnBack;
        if (backButton != null) {
            backButton.setVisibility(View.GONE);
            // Child fragments go through the child manager, so they belong to this fragment rather
            // than to the activity.
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            FrameLayout container = this.frameLayout;
            if (container != null) {
                int id = container.getId();
                Intrinsics.checkNotNullParameter("", "param1");
                Intrinsics.checkNotNullParameter("", "param2");
                PlaylistOptionsFragment optionsFragment = new PlaylistOptionsFragment();
                Bundle arguments = new Bundle();
                arguments.putString("param1", "");
                arguments.putString("param2", "");
                optionsFragment.setArguments(arguments);
                // The options fragment holds this fragment as its listener; the
                // OptionActionListener methods here are what open each category list.
                optionsFragment.listener = this;
                // No back-stack entry is added, so this replace simply drops whichever category
                // list was showing.
                transaction.replace(id, optionsFragment, null);
                transaction.commit();
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("frameLayout");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("btnBack");
        throw null;
    }

    public final void setOptionName(int resId) {
        // Any failure, such as an unknown resource id or a missing label view, is caught and
        // ignored, leaving the label unchanged; this is the one view method here that never throws
        // for an uninitialised field.
        try {
            TextView textView = this.tvOptionName;
            if (textView != null) {
                textView.setText(getResources().getString(resId));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("tvOptionName");
                throw null;
            }
        } catch (Throwable unused) {
        }
    }

    /**
     * Marking the back button visible is also what makes isOverlayEnabled report true.
     */
    public final void showBackButton() {
        LinearLayout backButton = this.btnBack;
        if (backButton != null) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("btnBack");
            throw null;
        }
    }

    /**
     * Opens favourites.
     */
    @Override
    public void onFavourites() {
        // Each category method follows the same steps: set the header label, show the back button,
        // then replace the container's content with a new list fragment; the four methods after it
        // differ only in the label string and the fragment class.
        setOptionName(R.string.favourites);
        showBackButton();
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A missing container throws only after the label and back button have already been
        // updated.
        FrameLayout container = this.frameLayout;
        if (container != null) {
            transaction.replace(container.getId(), new FavouritesFragment(), null);
            transaction.addToBackStack(null);
            transaction.addToBackStack(null);
            transaction.commit();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("frameLayout");
        throw null;
    }

    @Override
    public void onMostPlayed() {
        setOptionName(R.string.most_played);
        showBackButton();
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        FrameLayout container = this.frameLayout;
        if (container != null) {
            transaction.replace(container.getId(), new MostPlayedFragment(), null);
            transaction.addToBackStack(null);
            transaction.addToBackStack(null);
            transaction.commit();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("frameLayout");
        throw null;
    }

    @Override
    public void onRecentlyAdded() {
        setOptionName(R.string.recentlyAdded);
        showBackButton();
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        FrameLayout container = this.frameLayout;
        if (container != null) {
            transaction.replace(container.getId(), new RecentlyAddedFragment(), null);
            transaction.addToBackStack(null);
            transaction.addToBackStack(null);
            transaction.commit();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("frameLayout");
        throw null;
    }

    @Override
    public void onAllSongs() {
        setOptionName(R.string.all_songs);
        showBackButton();
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        FrameLayout container = this.frameLayout;
        if (container != null) {
            transaction.replace(container.getId(), new AllSongsFragment(), null);
            transaction.addToBackStack(null);
            transaction.addToBackStack(null);
            transaction.commit();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("frameLayout");
        throw null;
    }

    @Override
    public void onNeverPlayed() {
        setOptionName(R.string.never_played);
        showBackButton();
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        FrameLayout container = this.frameLayout;
        if (container != null) {
            transaction.replace(container.getId(), new NotPlayedFragment(), null);
            transaction.addToBackStack(null);
            transaction.addToBackStack(null);
            transaction.commit();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("frameLayout");
        throw null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.getString("param1");
            arguments.getString("param2");
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_playlists;
    }

    @Override
    public boolean onBackPressed() {
        // Back always returns to the options list and reports true, even when the options list is
        // already showing, in which case it just replaces it with a fresh one.
        showOptionsList();
        return true;
    }

    /**
     * The back button is visible only while a category list is open, which is when this reports
     * true.
     */
    @Override
    public boolean isOverlayEnabled() {
        // Throws if the view has not been created yet, since btnBack is set only in onViewCreated.
        LinearLayout backButton = this.btnBack;
        if (backButton != null) {
            return backButton.getVisibility() == View.VISIBLE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("btnBack");
        throw null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The three views must be assigned before showOptionsList, which reads btnBack and
        // frameLayout and would throw otherwise.
        View containerView = view.findViewById(R.id.fragment_container_playlists);
        Intrinsics.checkNotNullExpressionValue(containerView, "view.findViewById(R.id.f\u2026ment_container_playlists)");
        this.frameLayout = (FrameLayout) containerView;
        View backView = view.findViewById(R.id.btn_back);
        Intrinsics.checkNotNullExpressionValue(backView, "view.findViewById(R.id.btn_back)");
        this.btnBack = (LinearLayout) backView;
        View nameView = view.findViewById(R.id.tv_playlist_option_name);
        Intrinsics.checkNotNullExpressionValue(nameView, "view.findViewById(R.id.tv_playlist_option_name)");
        this.tvOptionName = (TextView) nameView;
        // The screen therefore starts on the options list with the back button hidden, including
        // when the view is recreated.
        showOptionsList();
        LinearLayout backButton = this.btnBack;
        if (backButton != null) {
            // The header back button does the same as a back press: it restores the options list.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    PlaylistsFragment.this.showOptionsList();
                }
            });
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("btnBack");
            throw null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
