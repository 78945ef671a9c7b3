package app.ads;

import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Tells the owning load callback's shown handler, with true, that the ad was shown.
 */
public final class AdShownForwarder extends FullScreenContentCallback {
  public final AdLoadCallback handler;

  public AdShownForwarder(AdLoadCallback handler) {
    super();
    this.handler = handler;
  }

  @Override
  public void onAdShowedFullScreenContent() {
    // Only true is ever passed from here; handler must be non-null by the time the ad shows.
    handler.onShown.invoke(true);
  }
}
