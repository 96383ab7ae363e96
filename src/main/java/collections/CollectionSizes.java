/*
 * Returns the size of a Collection, or dflt for any other Iterable, without iterating.
 */
package collections;

import java.util.Collection;

public final class CollectionSizes {
    public static int sizeOrDefault(Iterable<?> items, int dflt) {
        return items instanceof Collection<?> c ? c.size() : dflt;
    }
}
