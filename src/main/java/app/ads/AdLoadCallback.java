package app.ads;

import g.v.b.l_2;

public final class AdLoadCallback extends b.g.b.b.a.x.b_2 {
  public final l_2 onSuccess;
  public final l_2 onError;

  @Override
  public void b(Object result) {
    // The result is cast unchecked, so another type throws ClassCastException.
    b.g.b.b.a.x.a ad = (b.g.b.b.a.x.a) result;
    onSuccess.b(ad);
    // The success handler runs before this callback is registered on the ad.
    ad.b(new ResultCallback(this));
  }

  public AdLoadCallback(l_2 onSuccess, l_2 onError) {
    super();
    this.onSuccess = onSuccess;
    this.onError = onError;
  }

  @Override
  public void a(b.g.b.b.a.l_2 error) {
    // Load failures are ignored.
  }
}
