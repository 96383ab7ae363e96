/*
 * Resolves a flag: an entry in overrides wins, and otherwise the flag's own default applies.
 */
package measurement;

import java.util.HashMap;

public final class MeasurementConfig {
    public final HashMap<ConfigFlags, Boolean> overrides = new HashMap<>();

    // Overrides hold for every app, so appId (null from the callers) is not used.
    public boolean isEnabled(String appId, ConfigFlags flag) {
        Boolean value = overrides.get(flag);
        // A flag mapped to null counts as having no override and falls back to its default.
        return value != null ? value : (Boolean) flag.get(null);
    }
}
