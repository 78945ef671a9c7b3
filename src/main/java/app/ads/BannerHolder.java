package app.ads;

import android.view.View;
import android.widget.FrameLayout;

import b.g.b.b.a.h;

/**
 * Holds a container and its banner view; the view is only attached when the load callback f fires.
 */
public final class BannerHolder extends b.g.b.b.a.c {
  public final FrameLayout container;
  public final h adView;

  public BannerHolder(FrameLayout container, h adView) {
    super();
    this.container = container;
    this.adView = adView;
  }

  @Override
  public void f() {
    // Reveal the container and attach the ad view to it.
    if(container != null)
      container.setVisibility(View.VISIBLE);
    // The view is added on every call, so a second f call would try to add an already-parented
    // view.
    if(container != null)
      container.addView(adView);
  }
}
