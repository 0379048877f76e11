package app.filter;

/** A rule that can keep an item out of the picker's selection. */
public abstract class MediaFilter {
}
