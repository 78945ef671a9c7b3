package app.base;

import app.base.BaseFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Base class that runs onLoad after the parent's m0 step; subclasses override onLoad and search.
 */
public abstract class BaseSearchActivity extends BaseFragment {

    @Override
    public void onDestroyView() {
        // The parent step must run first so that onLoad sees its setup.
        super.onDestroyView();
        onLoad();
    }

    @Override
    public void onLoad() {
    }

    public void search(String query) {
        // Only the non-null check happens here; subclasses supply the real search.
        Intrinsics.checkNotNullParameter(query, "query");
    }
}
