/*
 * Mutable holder that pairs a title string and an int icon with a Fragment instance; @Keep tells
 * the shrinker to keep the class and its members. Only the fragment is null-checked.
 */
package com.jaldezo.sdplayer.models;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class ModelFrag {
    private String title;
    private int icon;
    private Fragment fragment;

    /**
     * Kotlin's null check fails fast when fragment is null; title may be null and icon is stored
     * as given.
     */
    public ModelFrag(final String title, final int icon, final Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        this.title = title;
        this.icon = icon;
        this.fragment = fragment;
    }

    public final Fragment getFragment() {
        return this.fragment;
    }

    public final int getIcon() {
        return this.icon;
    }

    public final String getTitle() {
        return this.title;
    }

    /**
     * The setter applies the constructor's null rule, so getFragment never returns null.
     */
    public final void setFragment(final Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "<set-?>");
        this.fragment = fragment;
    }

    public final void setIcon(final int icon) {
        this.icon = icon;
    }

    public final void setTitle(final String title) {
        this.title = title;
    }
}
