package app.ads;

import b.g.b.b.a.k_2;

/**
 * Forwards b to the error handler of the owning load callback with true.
 */
public final class ResultCallback extends k_2 {
  public final AdLoadCallback handler;

  public ResultCallback(AdLoadCallback handler) {
    super();
    this.handler = handler;
  }

  @Override
  public void b() {
    handler.onError.b(true);
  }
}
