// Stand-in for the outside library com.nasibhaider.roundimageview (not available from the
// registry). A plain ImageView: corners are not rounded. The real view wraps an inner ImageView;
// here getImageView() returns the view itself, so code may use either the view or getImageView().
package com.nasibhaider.roundimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundCornersImageView extends ImageView {
    public RoundCornersImageView(Context context) {
        super(context);
    }

    public RoundCornersImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornersImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The ImageView that shows the picture: this view itself. */
    public ImageView getImageView() {
        return this;
    }
}
