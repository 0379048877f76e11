package app.map;

import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.ReflectUtil;
import cn.hutool.core.util.StrUtil;

import cn.hutool.core.map.CamelCaseLinkedMap;
import cn.hutool.core.map.CamelCaseMap;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import cn.hutool.core.lang.Filter;
import cn.hutool.core.lang.Editor;

import cn.hutool.core.convert.Convert;

/**
 * Static helpers for creating, testing, copying, filtering and joining maps; inputs may be null.
 */
public class MapUtil {

    /**
     * 返回 以 capacity 为初始化大小的 hashMap. <br/>
     *
     * @param capacity 容量大小.
     * @return a new empty {@link java.util.HashMap} instance.
     */
    public static <K, V> HashMap<K, V> createHashMap(int capacity, boolean usingLinkedMap) {
        // Dividing by the 0.75 load factor and adding one keeps the table from resizing before
        // capacity entries are stored, e.g. 12 gives 17.
        final int initialCapacity = (int) (capacity / 0.75f) + 1; // room for capacity entries without resizing
        // LinkedHashMap extends HashMap, so either choice fits the declared return type; the
        // linked one keeps insertion order.
        return usingLinkedMap ? new LinkedHashMap<K, V>(initialCapacity) : new HashMap<K, V>(initialCapacity);
    }

    /**
     * Returns a new map sized for 16 entries.
     *
     * @param usingLinkedMap whether a {@link LinkedHashMap} is created.
     * @return a new empty {@link java.util.HashMap} instance.
     */
    public static <K, V> HashMap<K, V> createHashMap(boolean usingLinkedMap) {
        return createHashMap(16, usingLinkedMap);
    }

    /**
     * Determines if the given {@code Map} is null or empty.
     *
     * @param map the map to test.
     * @return {@code true} if the given {@code Map} is null or empty; {@code false} otherwise.
     */
    public static boolean isNullOrEmpty(Map<?, ?> map) {
        return (map == null) || map.isEmpty();
    }

    /**
     * Determines if the given {@code Map} is not null or empty.
     *
     * @param map the map to test.
     * @return {@code true} if the given {@code Map} is not null or empty; {@code false} otherwise.
     */
    public static boolean isNotEmpty(Map<?, ?> map) {
        return (map != null) && !map.isEmpty();
    }

    /**
     * Swaps the entries of the given {@code Map}.
     *
     * @param source the map whose entries will be swapped.
     * @return a new {@code Map} containing the swapped entries of the given {@code Map}.
     */
    public static <T> Map<T, T> swapEntries(final Map<T, T> source) {
        // Duplicate values collapse on swap: the entry put last wins for each new key.
        return transformEntries(source, new Editor<Map.Entry<T, T>>() {
            @Override
            public Map.Entry<T, T> edit(final Map.Entry<T, T> entry) {
                return new Map.Entry<T, T>() {
                    @Override
                    public T getKey() {
                        return entry.getValue();
                    }

                    @Override
                    public T getValue() {
                        return entry.getKey();
                    }

                    @Override
                    public T setValue(T value) {
                        // The swapped entry is a read-only view, used only to read key and value
                        // while copying.
                        throw new UnsupportedOperationException("Unsupported setValue method !");
                    }
                };
            }
        });
    }

    /**
     * Wraps the given map in a camel case map, keeping insertion order for linked maps.
     *
     * @param map the given map.
     * @return a camel case copy of the given map.
     */
    public static <K, V> Map<K, V> toCamelCaseMap(Map<K, V> map) {
        // A LinkedHashMap input gets the linked variant so iteration order survives the copy.
        return map instanceof LinkedHashMap ? new CamelCaseLinkedMap<>(map) : new CamelCaseMap<>(map);
    }

    /**
     * Transforms the {@code Entry}s of the given {@code Map} using the given {@link Editor}.
     *
     * @param map         the given map.
     * @param transformer the given transformer.
     * @return a new {@code Map} containing the transformed {@link Entry}s of the given {@code Map}.
     */
    public static <K, V> Map<K, V> transformEntries(final Map<K, V> map, Editor<Map.Entry<K, V>> transformer) {
        // Null input or a null transformer returns the map itself, not a copy.
        if (map == null || transformer == null) {
            return map;
        }
        // Copying first gives a result of the same map kind as the input; it is then emptied and
        // refilled.
        Map<K, V> result = ObjectUtil.clone(map);
        // An empty input returns the empty copy without running the transformer.
        if (isNullOrEmpty(result)) {
            return result;
        }
        result.clear();
        for (Map.Entry<K, V> source : map.entrySet()) {
            Map.Entry<K, V> resultEntry = transformer.edit(source);
            // A null from the transformer drops that entry; equal transformed keys overwrite
            // earlier ones.
            if (resultEntry != null) {
                result.put(resultEntry.getKey(), resultEntry.getValue());
            }
        }
        return result;
    }

    /**
     * Filters the {@code Entry}s of the given {@code Map} using the given {@link Filter}.
     *
     * @param map    the given map.
     * @param filter the given filter.
     * @return a new {@code Map} containing the filtered {@link Entry}s of the given {@code Map}.
     */
    public static <K, V> Map<K, V> filterEntries(final Map<K, V> map, Filter<Map.Entry<K, V>> filter) {
        // Null input or a null filter returns the map itself, so callers may get their own
        // instance back.
        if (map == null || filter == null) {
            return map;
        }
        Map<K, V> result = ObjectUtil.clone(map);
        if (isNullOrEmpty(result)) {
            return result;
        }
        result.clear();
        // Entries are read from the original map, since the result was cleared above.
        for (Map.Entry<K, V> entry : map.entrySet()) {
            if (filter.accept(entry)) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    /**
     * Returns a {@code Map} where the values of the input map become the keys, and the keys become the values.
     *
     * @param map The {@code Map} to convert.
     * @return a {@code Map} whose keys and values are swapped.
     */
    public static <K, V> Map<V, K> invertMap(final Map<K, V> map) {
        // The result is built from the input's class; throws on a null map, and duplicate values
        // keep the last key seen.
        final Map<V, K> invertedMap = (Map<V, K>) newMapInstance(map.getClass());
        map.forEach((k, v) -> {
            invertedMap.put(v, k);
        });
        return invertedMap;
    }

    /**
     * Keeps only entries whose key is among keys; null map or filter rules follow filterEntries.
     */
    public static <K, V> Map<K, V> retainKeys(final Map<K, V> map, final K... keys) {
        return filterEntries(map, (Map.Entry<K, V> kvEntry) -> ArrayUtil.contains(keys, kvEntry.getKey()));
    }

    /**
     * Create a new concrete Map instance
     *
     * @param clazz the map class
     * @return the corresponding class that built a map instance
     */
    public static <K, V> Map<K, V> newMapInstance(Class<?> clazz) {
        // True only when clazz is AbstractMap or a supertype of it, which cannot be built
        // directly, so a HashMap is used.
        if (clazz.isAssignableFrom(AbstractMap.class)) {
            return new HashMap<>();
        }
        // Other classes are built reflectively and need a constructor ReflectUtil can call.
        return (Map<K, V>) ReflectUtil.newInstance(clazz);
    }

    public static String getString(Map<?, ?> map, Object key) {
        return getValue2(map, key, String.class);
    }

    public static Integer getInteger(Map<?, ?> map, Object key) {
        return getValue2(map, key, Integer.class);
    }

    /**
     * Joins the {@code Entry}s of the given {@code Map}, separating the entries with the given {@code entrySeparator} and the keys and values with the given
     * {@code keyValueSeparator}. For example: {@code "key1=value1&key2=value2&key3=value3"}.
     *
     * @param map               the map whose entries are to be joined.
     * @param entrySeparator    the given entry separator.
     * @param keyValueSeparator the given separator of keys and values.
     * @param suffix            the given suffixes.
     * @return the {@code Entry}s in the given {@code Map}.
     */
    public static <K, V> String joinEntries(Map<K, V> map, String entrySeparator, String keyValueSeparator, String... suffix) {
        return joinEntries(map, entrySeparator, keyValueSeparator, false, suffix);
    }

    /**
     * Joins the {@code Entry}s of the given {@code Map}, separating the entries with the given {@code entrySeparator} and the keys and values with the given
     * {@code keyValueSeparator}. For example: {@code "key1=value1&key2=value2&key3=value3"}.
     *
     * @param map               the map whose entries are to be joined.
     * @param entrySeparator    the given entry separator.
     * @param keyValueSeparator the given separator of keys and values.
     * @param filterNulls       whether the non-null entries are only joined.
     * @param suffixes          the given suffixes.
     * @return the {@code Entry}s in the given {@code Map}.
     */
    public static <K, V> String joinEntries(Map<K, V> map, String entrySeparator, String keyValueSeparator,
                                            boolean filterNulls, String... suffixes) {
        StringBuilder builder = StrUtil.builder();
        if (isNotEmpty(map)) {
            boolean firstEntry = true;
            for (Map.Entry<K, V> entry : map.entrySet()) {
                // With filterNulls, an entry with a null key or value is skipped and gets no
                // separator.
                if (filterNulls && (entry.getKey() == null || entry.getValue() == null)) {
                    continue;
                }
                // The separator goes before every entry but the first written, so there is none at
                // the end.
                if (firstEntry) {
                    firstEntry = false;
                } else {
                    builder.append(entrySeparator);
                }
                builder.append(Convert.toStr(entry.getKey()));
                builder.append(keyValueSeparator);
                builder.append(Convert.toStr(entry.getValue()));
            }
        }

        // Suffixes are appended even when the map is null or empty, e.g. a lone "&" yields "&".
        if (ArrayUtil.isNotEmpty(suffixes)) {
            for (String suffix : suffixes) {
                builder.append(suffix);
            }
        }
        return builder.toString();
    }

    /**
     * Joins the entries like {@link #joinEntries(Map, String, String, boolean, String...)},
     * skipping entries whose key or value is null.
     *
     * @param map               the map whose entries are to be joined.
     * @param entrySeparator    the given entry separator.
     * @param keyValueSeparator the given separator of keys and values.
     * @param suffixes          the given suffixes.
     * @return the joined non-null {@code Entry}s of the given {@code Map}.
     */
    public static <K, V> String joinNonNullEntries(Map<K, V> map, String entrySeparator, String keyValueSeparator, String... suffixes) {
        return joinEntries(map, entrySeparator, keyValueSeparator, true, suffixes);
    }

    /**
     * Returns null for a null map; a missing key yields whatever Convert.convert gives for
     * null.
     */
    public static <T> T getValue2(Map<?, ?> map, Object key, Class<T> type) {
        if( map == null)
            return null;
        Object v = map.get(key);
        return Convert.convert(type,v);
    }

}
