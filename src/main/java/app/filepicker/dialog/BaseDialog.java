package app.filepicker.dialog;

import android.os.Bundle;

/**
 * Dialog base that sets its style values in g0 and builds views in a0.
 */
public abstract class BaseDialog extends k.o.b.c {

  public abstract void setupViews();

  @Override
  public void g0(Bundle savedInstanceState) {
    super.g0(savedInstanceState);
    // Dialog style and theme
    h0_2 = 2;
    // Set after super.g0, so these values replace any the superclass set.
    i0 = android.R.style.Theme_Panel;
  }

  @Override
  public void a0(Bundle savedInstanceState) {
    super.a0(savedInstanceState);
    // Runs after the superclass step, where the dialog views are already available.
    setupViews();
  }

}
