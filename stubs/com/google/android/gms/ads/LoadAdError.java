// Stand-in for Google Mobile Ads (play-services-ads, not available from the registry).
// The error handed to every load-failure callback; the stand-in never loads an ad.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** The error the stand-in reports for every load: "no fill" (code 3 in the real SDK). */
    static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL,
                "No ad available (Mobile Ads stand-in never loads ads)", "com.google.android.gms.ads");
    }
}
