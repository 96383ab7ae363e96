/*
 * Wraps the private "measurement" preferences that hold the app instance id and the consent flags.
 * Consent and Stored are inner classes, so both read and write the outer prefs.
 */
package measurement;

import android.content.Context;
import android.content.SharedPreferences;

/** File "measurement": key "app_instance_id", and one boolean per ConsentType name (granted by default). */
public final class MeasurementPrefs extends MeasurementApp.Part {
    private final SharedPreferences prefs;
    public final Stored appInstanceId = new Stored("app_instance_id");

    MeasurementPrefs(Context context) { prefs = context.getSharedPreferences("measurement", Context.MODE_PRIVATE); }

    public Consent consent() { return new Consent(); }

    public final class Consent {
        /**
         * A consent type with no stored key counts as allowed.
         */
        public boolean allows(ConsentType type) { return prefs.getBoolean(type.name(), true); }
    }

    public final class Stored {
        private final String key;

        Stored(String key) { this.key = key; }

        public void store(String value) {
            // A null value removes the key rather than storing null. Each call opens its own
            // editor, and apply writes to disk in the background.
            if (value == null) prefs.edit().remove(key).apply();
            else prefs.edit().putString(key, value).apply();
        }
    }
}
