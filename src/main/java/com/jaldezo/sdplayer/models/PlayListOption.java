/*
 * Mutable pair of a name and an int icon, kept by @Keep; the name is the only checked field.
 */
package com.jaldezo.sdplayer.models;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class PlayListOption {
    private String name;
    private int icon;

    /**
     * Kotlin's null check throws when name is null, and the setter applies the same rule, so
     * getName never returns null.
     */
    public PlayListOption(final String name, final int icon) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
        this.icon = icon;
    }

    public final int getIcon() {
        return this.icon;
    }

    public final String getName() {
        return this.name;
    }

    public final void setIcon(final int icon) {
        this.icon = icon;
    }

    public final void setName(final String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }
}
