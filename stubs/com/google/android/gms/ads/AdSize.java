// Stand-in for Google Mobile Ads (play-services-ads, not available from the registry).
// A banner size in dp; sizes are only stored, since the stand-in AdView never shows an ad.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    /** The standard 320x50 dp banner. */
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Anchored adaptive banner for the given width (dp); a plain 50 dp high banner here. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }

}
