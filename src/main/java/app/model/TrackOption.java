package app.model;

/**
 * One audio track the player offers: its renderer index, its label and its track group index.
 */
public class TrackOption {
    public String label;
    public int rendererIndex;
    public int groupIndex;

    /**
     * Arguments come in the order rendererIndex, label, groupIndex, unlike the field order.
     */
    public TrackOption(int rendererIndex, String label, int groupIndex){
        this.label = label;
        this.rendererIndex = rendererIndex;
        this.groupIndex = groupIndex;
    }
}
