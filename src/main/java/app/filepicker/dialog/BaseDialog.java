package app.filepicker.dialog;

import android.os.Bundle;

/**
 * Dialog base that sets its style values in onCreate and builds views in onActivityCreated.
 */
public abstract class BaseDialog extends androidx.fragment.app.DialogFragment {

  public abstract void setupViews();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Dialog style and theme
    // Set after super.onCreate, so these values replace any the superclass set.
    setStyle(STYLE_NO_FRAME, android.R.style.Theme_Panel);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Runs after the superclass step, where the dialog views are already available.
    setupViews();
  }

}
