/*
 * Key set backed by a map: iteration and size query the map on each call, so later changes to the
 * map show through.
 */
package arraymap;

import java.util.AbstractSet;
import java.util.Map;

// Live view of a map's keys.
public class KeySet<K> extends AbstractSet<K> {
    private final Map<K, ?> map;

    public KeySet(Map<K, ?> map) { this.map = map; }

    @Override
    public KeyIterator<K> iterator() { return new KeyIterator<>(map.entrySet().iterator()); }

    @Override
    public int size() { return map.size(); }
}
