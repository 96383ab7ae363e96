/*
 * Key view over an entry iterator; every call delegates, so hasNext and removal follow the wrapped
 * iterator.
 */
package arraymap;

import java.util.Iterator;
import java.util.Map;

// Walks a map's entries and yields their keys.
public class KeyIterator<K> implements Iterator<K> {
    private final Iterator<? extends Map.Entry<K, ?>> entries;

    public KeyIterator(Iterator<? extends Map.Entry<K, ?>> entries) { this.entries = entries; }

    @Override
    public boolean hasNext() { return entries.hasNext(); }

    @Override
    public K next() { return entries.next().getKey(); }

    /**
     * Removes the whole entry whose key was returned last.
     */
    @Override
    public void remove() { entries.remove(); }
}
