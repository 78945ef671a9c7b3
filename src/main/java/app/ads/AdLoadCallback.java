package app.ads;

import kotlin.jvm.functions.Function1;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class AdLoadCallback extends InterstitialAdLoadCallback {
  public final Function1 onSuccess;
  public final Function1 onError;

  @Override
  public void onAdLoaded(InterstitialAd result) {
    // The result is cast unchecked, so another type throws ClassCastException.
    InterstitialAd ad = (InterstitialAd) result;
    onSuccess.invoke(ad);
    // The success handler runs before this callback is registered on the ad.
    ad.setFullScreenContentCallback(new ResultCallback(this));
  }

  public AdLoadCallback(Function1 onSuccess, Function1 onError) {
    super();
    this.onSuccess = onSuccess;
    this.onError = onError;
  }

  @Override
  public void onAdFailedToLoad(LoadAdError error) {
    // Load failures are ignored.
  }
}
