/*
 * Multimap whose groups of values sit in a circular doubly linked list anchored by a sentinel
 * head, with a HashMap for lookup by key. New groups from put join the tail, groups read by get
 * move to the front, and removeLast walks from the tail toward the front. On that walk it drops
 * empty groups until it finds a value. When a lookup key matches an existing group, the key is
 * offered back to its pool. A group's own key is offered only when that group is dropped.
 */
package app.cache2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupedLinkedMap<K extends Poolable, V> {

    /**
     * Sentinel with a null key; head.next is the front and head.prev the tail, and an empty list
     * points both at the head itself.
     */
    public final Entry<K, V> head = new Entry<>();

    public final Map<K, Entry<K, V>> entries = new HashMap<>();


    public void put(K key, V value) {
        Entry<K, V> entry = entries.get(key);

        if (entry == null) {
            entry = new Entry<>(key);

            moveToTail(entry);
            entries.put(key, entry);
        } else {
            key.offer();
        }

        entry.add(value);
    }

    public V get(K key) {
        Entry<K, V> entry = entries.get(key);
        if (entry == null) {
            // A miss creates an empty group so the key is kept and later puts can fill it; pop
            // then returns null.
            entry = new Entry<>(key);
            entries.put(key, entry);
        } else {
            key.offer();
        }

        moveToHead(entry);
        return entry.pop();
    }

    public V removeLast() {
        // The walk stops on reaching head, so an empty map returns null without touching the
        // sentinel.
        for (Entry<K, V> last = head.prev; !last.equals(head); last = last.prev) {
            V removed = last.pop();
            if (removed != null) {
                return removed;
            } else {
                unlink(last);
                entries.remove(last.key);
                last.key.offer();
            }
        }
        return null;
    }

   public final void moveToHead(Entry<K, V> entry) {
        unlink(entry);

        entry.prev = head;
        entry.next = head.next;

        link(entry);
    }

    public final void moveToTail(Entry<K, V> entry) {
        unlink(entry);

        entry.prev = head.prev;
        entry.next = head;

        link(entry);
    }

    public static <K, V> void unlink(Entry<K, V> entry) {
        Entry<K, V> prev = entry.prev;
        prev.next = entry.next;
        entry.next.prev = prev;
    }

    public static <K, V> void link(Entry<K, V> entry) {
        entry.next.prev = entry;
        entry.prev.next = entry;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("GroupedLinkedMap( ");
        boolean hadAtLeastOneItem = false;
        Entry<K, V> current = head.next;
        while (!current.equals(head)) {
            hadAtLeastOneItem = true;
            sb.append('{').append(current.key).append(':').append(current.size()).append("}, ");
            current = current.next;
        }
        if (hadAtLeastOneItem) {
            // Removes the trailing ", " left by the last group.
            sb.delete(sb.length() - 2, sb.length());
        }
        return sb.append(" )").toString();
    }

    public static class Entry<K, V> {

        public final K key;
        public Entry<K, V> next = this;
        public Entry<K, V> prev = this;
        public List<V> values;

        public Entry() {
            this(null);
        }

        public Entry(K key) {
            this.key = key;
        }


        public V pop() {
            final int valueSize = size();
            // Takes from the end of the list, so the most recently added value in a group is
            // returned first.
            return valueSize > 0 ? values.remove(valueSize - 1) : null;
        }

        public int size() {
            return values != null ? values.size() : 0;
        }


        public void add(V value) {
            if (values == null) {
                values = new ArrayList<>();
            }
            values.add(value);
        }
    }
}
