// Stand-in for the outside library uk.co.deanwild.materialshowcaseview (not available from the
// registry): shows its hints one after another over the activity, telling the listener as each
// one is shown; dismissing a hint shows the next.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MaterialShowcaseSequence {
    public interface OnSequenceItemShownListener {
        void onShow(MaterialShowcaseView itemView, int position);
    }

    private final Activity activity;
    private final List<String[]> texts = new ArrayList<>();
    private final List<View> targets = new ArrayList<>();
    private OnSequenceItemShownListener listener;
    private int position = -1;
    private MaterialShowcaseView shown;

    public MaterialShowcaseSequence(Activity activity) {
        this.activity = activity;
    }

    public MaterialShowcaseSequence addSequenceItem(View target, String content, String dismissText) {
        targets.add(target);
        texts.add(new String[]{content, dismissText});
        return this;
    }

    public void setOnItemShownListener(OnSequenceItemShownListener listener) {
        this.listener = listener;
    }

    public void start() {
        showNext();
    }

    private void showNext() {
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        if (shown != null) {
            root.removeView(shown);
            shown = null;
        }
        position++;
        if (position >= targets.size()) {
            return;
        }
        String[] text = texts.get(position);
        shown = new MaterialShowcaseView(activity, targets.get(position), text[0], text[1], this::showNext);
        root.addView(shown, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onShow(shown, position);
        }
    }
}
