/*
 * Wraps one text, fixed at construction, so every subscriber receives the same object.
 */
package events.common;

/** An EventBus event that carries one text; the detail page posts an empty one when it closes. */
public class StringEvent {
    public final String value;

    public StringEvent(String value) {
        this.value = value;
    }
}
