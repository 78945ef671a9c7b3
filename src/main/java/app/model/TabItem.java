package app.model;

/**
 * One tab: its kind code, its label and an icon resource id.
 */
public class TabItem {
    public String label;
    public int kind;
    public int iconRes;

    public TabItem(int kind, String label, int iconRes){
        this.label = label;
        this.kind = kind;
        this.iconRes = iconRes;
    }
}
