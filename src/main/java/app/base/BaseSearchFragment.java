package app.base;

import kotlin.jvm.internal.Intrinsics;

/**
 * Base class that runs onLoad after the parent's onDestroyView step; subclasses override onLoad and search.
 */
public abstract class BaseSearchFragment extends BaseFragment {

    @Override
    public void onDestroyView() {
        // The parent step must run first so that onLoad sees its setup.
        super.onDestroyView();
        // BaseFragment.onDestroyView() has already called refresh(), so onLoad() runs after it on
        // every view teardown.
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
