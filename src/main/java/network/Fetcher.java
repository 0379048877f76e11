/*
 * Maps a key of type K to a c_2 typed by the value V.
 */
package network;

import rg.c_2;

public interface Fetcher<K, V> {
    c_2<V> fetch(K key);
}
