package app.ads;

import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Forwards b to the error handler of the owning load callback with true.
 */
public final class ResultCallback extends FullScreenContentCallback {
  public final AdLoadCallback handler;

  public ResultCallback(AdLoadCallback handler) {
    super();
    this.handler = handler;
  }

  @Override
  public void onAdShowedFullScreenContent() {
    handler.onError.invoke(true);
  }
}
