/*
 * A value key made of name, index, tag, label and version, compared field by field so it can serve
 * in hashed collections. The constructors turn null strings into empty ones, and the five-argument
 * form adds a version on top of the default 0.
 */
package app.model;

public class ItemKey {
    public String name;
    public int index;
    public String tag;
    public String label;
    public int version;

    public ItemKey(String name, int index, String tag, String label) {
        this.name = name;
        this.index = index;
        this.tag = tag;
        this.label = label;
        // Null strings become "" so equals and hashCode can call methods on them; a key built with
        // a null name equals one built with "".
        if (this.name == null) {
            this.name = "";
        }
        if (this.tag == null) {
            this.tag = "";
        }
        if (this.label == null) {
            this.label = "";
        }
        this.version = 0;
    }

    public ItemKey(int version, String name, int index, String tag, String label) {
        this(name, index, tag, label);
        this.version = version;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The exact class is compared, so an instance of a subclass is never equal to an ItemKey.
        if (null == obj || ItemKey.class != obj.getClass()) {
            return false;
        }
        ItemKey itemKey = (ItemKey) obj;
        return name.equals(itemKey.name)
                && tag.equals(itemKey.tag)
                && label.equals(itemKey.label)
                && index == itemKey.index
                && version == itemKey.version;
    }

    @Override
    public int hashCode() {
        // Each string hash is multiplied by 31 and the results are summed, not nested; a key with
        // index 1 and version 2 hashes the same as one with index 2 and version 1, and equals
        // still tells them apart.
        return name.hashCode() * 31 + label.hashCode() * 31 + tag.hashCode() * 31 + index + version;
    }
}
