/*
 * Shows the given view whenever the observed LiveData emits true. A false value leaves the view
 * unchanged, and a null value fails the not-null check.
 */
package app.player.overlay;

import android.view.View;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

public final class VisibilityObserver<T> implements Observer {
    public final View view;

    @Override
    public void onChanged(Object value) {
    Boolean it = (Boolean) value;
        Intrinsics.checkNotNullExpressionValue(it, "it");
        if (it) {
            this.view.setVisibility(View.VISIBLE);
        }
    }

    public VisibilityObserver(View view) { this.view = view; }

}
