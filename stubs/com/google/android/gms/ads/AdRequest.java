// Stand-in for Google Mobile Ads (play-services-ads, not available from the registry).
// An empty ad request: it carries no targeting data; no ad is ever fetched with it.
package com.google.android.gms.ads;

public class AdRequest {
    /** Error code for "no ad available"; the only error the stand-in reports. */
    public static final int ERROR_CODE_NO_FILL = 3;

    protected AdRequest(Builder builder) {
    }

    /** Builds an empty request. */
    public static class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
