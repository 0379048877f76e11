/*
 * A menu row whose text is fixed at construction while selected stays mutable, so the choice can
 * move between rows in place.
 */
package speed;

/** One playback speed of the player's speed menu, such as "1.25X", and whether it is chosen. */
public class SpeedItem {
    private final String text;
    private boolean selected;

    public SpeedItem(String text, boolean selected) {
        this.text = text;
        this.selected = selected;
    }

    public String getText() {
        return text;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
