/*
 * Boolean flags with fixed defaults, which MeasurementConfig returns when it holds no override for
 * a flag.
 */
package measurement;

/** A named boolean flag. Defaults: the upload queue on, the EES config check kept. */
public final class ConfigFlags {
    public static final ConfigFlags UPLOAD_QUEUE = new ConfigFlags(true), SKIP_EES_CONFIG_CHECK = new ConfigFlags(false);
    /**
     * Boxed so that get can hand it back as an Object for MeasurementConfig's cast.
     */
    private final Boolean defaultValue;

    private ConfigFlags(boolean defaultValue) { this.defaultValue = defaultValue; }

    // The flag's default; the argument (a context) is not used.
    public Object get(Object context) { return defaultValue; }
}
