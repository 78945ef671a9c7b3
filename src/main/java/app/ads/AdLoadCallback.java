package app.ads;

import kotlin.jvm.functions.Function1;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class AdLoadCallback extends InterstitialAdLoadCallback {
  public final Function1 onLoaded;
  public final Function1 onShown;

  @Override
  public void onAdLoaded(InterstitialAd ad) {
    onLoaded.invoke(ad);
    // The loaded handler runs before this callback is registered on the ad.
    ad.setFullScreenContentCallback(new AdShownForwarder(this));
  }

  public AdLoadCallback(Function1 onLoaded, Function1 onShown) {
    super();
    this.onLoaded = onLoaded;
    this.onShown = onShown;
  }

  @Override
  public void onAdFailedToLoad(LoadAdError error) {
    // Load failures are ignored.
  }
}
