// Stand-in for the outside library uk.co.deanwild.materialshowcaseview (not available from the
// registry): one tutorial hint drawn over the screen, with the hint text and a dismiss text (id
// tv_dismiss, taken from the app's merged resources) that closes it. No spotlight is drawn.
package uk.co.deanwild.materialshowcaseview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialShowcaseView extends FrameLayout {
    final View target;

    MaterialShowcaseView(Context context, View target, String content, String dismissText, Runnable onDismiss) {
        super(context);
        this.target = target;
        setBackgroundColor(0xCC000000);
        setClickable(true);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        TextView text = new TextView(context);
        text.setText(content);
        text.setTextColor(Color.WHITE);
        TextView dismiss = new TextView(context);
        dismiss.setId(context.getResources().getIdentifier("tv_dismiss", "id", context.getPackageName()));
        dismiss.setText(dismissText);
        dismiss.setTextColor(Color.WHITE);
        dismiss.setPadding(24, 24, 24, 24);
        dismiss.setOnClickListener(v -> onDismiss.run());
        box.addView(text);
        box.addView(dismiss);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
