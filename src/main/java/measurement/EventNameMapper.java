/*
 * Translates event names between two parallel arrays by matching index.
 */
package measurement;

public final class EventNameMapper {
    // Internal names the edit scripts see under plain names (the plainest pair is kept).
    public static final String[] FROM_NAMES = {"_cmp", "_cmpx"}, TO_NAMES = {"campaign", "campaign_filtered"};

    private EventNameMapper() {}

    public static String map(String name, String[] from, String[] to) {
        // A name that is absent or null gives null, and callers swap the two arrays to map in the
        // other direction.
        for (int i = 0; i < from.length; i++) if (from[i].equals(name)) return to[i];
        return null;
    }
}
