/*
 * A map kept in insertion order by a LinkedHashMap; AbstractMap builds get, size and the rest from
 * entrySet.
 */
package app.collections;

import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** A map kept in insertion order. */
public final class CompactMap<K, V> extends AbstractMap<K, V> {
    private final LinkedHashMap<K, V> entries = new LinkedHashMap<>();

    @Override
    public V put(K key, V value) {
        // This returns the previous value or null; putting an existing key again keeps its first
        // position.
        return entries.put(key, value);
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        return entries.entrySet();
    }
}
