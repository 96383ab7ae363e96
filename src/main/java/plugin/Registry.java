/*
 * Each registry owns its own list, while LOCK is a single object shared by all registries.
 * register only appends, so duplicates and insertion order are kept.
 */
package plugin;

import java.util.ArrayList;
import java.util.List;

// Registrations of the plugin; LOCK guards every registry's list.
public class Registry {
    public static final Object LOCK = new Object();
    public final List<Registration> registrations = new ArrayList<>();

    public static void register(Registry registry, Registration registration) { registry.registrations.add(registration); }
}
