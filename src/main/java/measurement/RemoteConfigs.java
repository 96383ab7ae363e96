/*
 * Maps each app id to its J0_2 config and lazily builds one D_2 runtime per config.
 */
package measurement;

import com.google.android.gms.internal.measurement.D_2;
import com.google.android.gms.internal.measurement.J0_2;
import java.util.HashMap;

/** Each app's edit-script config and the runtimes built from them. */
public final class RemoteConfigs extends MeasurementApp.Part {
    public final HashMap<String, J0_2> eesConfigs = new HashMap<>();
    public final Runtimes eesRuntimes = new Runtimes();

    public final class Runtimes {
        /**
         * Keyed by the config itself, so an app given a config that is not equal to its old one
         * builds a new runtime on its next lookup, and the old entry stays in the map.
         */
        private final HashMap<J0_2, D_2> cache = new HashMap<>();

        // The runtime of the app's current config (built once per config), or null without one.
        public Object lookup(String appId) {
            J0_2 config = eesConfigs.get(appId);
            // computeIfAbsent passes the config to D_2's constructor only on the first lookup for
            // that config.
            return config == null ? null : cache.computeIfAbsent(config, D_2::new);
        }
    }
}
