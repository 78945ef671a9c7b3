package app.filepicker.dialog;

import android.os.Bundle;

/**
 * Dialog base that sets its style values in g0 and builds views in a0.
 */
public abstract class BaseDialog extends androidx.fragment.app.DialogFragment {

  public abstract void setupViews();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Dialog style and theme
    int style = STYLE_NO_FRAME;
    // Set after super.g0, so these values replace any the superclass set.
    setStyle(style, android.R.style.Theme_Panel);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Runs after the superclass step, where the dialog views are already available.
    setupViews();
  }

}
