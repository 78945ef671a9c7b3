package app.ads;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

/**
 * Holds a container and its banner view; the view is only attached when onAdLoaded fires.
 */
public final class BannerLoadListener extends com.google.android.gms.ads.AdListener {
  public final FrameLayout container;
  public final AdView adView;

  public BannerLoadListener(FrameLayout container, AdView adView) {
    super();
    this.container = container;
    this.adView = adView;
  }

  /**
   * adView is read only when container is non-null; with a null container a load changes nothing.
   */
  @Override
  public void onAdLoaded() {
    // Reveal the container and attach the ad view to it.
    if(container != null)
      container.setVisibility(View.VISIBLE);
    // The view is added only while it has no parent, so a refresh's second call keeps it in place.
    if(container != null && adView.getParent() == null)
      container.addView(adView);
  }
}
