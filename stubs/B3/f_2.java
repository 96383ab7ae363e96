// Stands in for the library's module version lookup: local versions from a registry, host-side ones from a settable map.
package B3;

import android.content.Context;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class f_2 {
    public static final Map<String, Integer> LOCAL = new ConcurrentHashMap<>(), HOST = new ConcurrentHashMap<>();

    public static int a(Context context, String id) {
        return LOCAL.getOrDefault(id, 0);
    }

    // The flag is the host query's option; this stand-in's map has one answer per id.
    public static int d(Context context, String id, boolean flag) {
        return HOST.getOrDefault(id, 0);
    }
}
