/*
 * Builds and owns the app-wide components and then marks its Part components as initialized, so
 * that the require checks pass for them. The engine builds one of these and registers its own
 * Parts the same way. Code that reaches a Part calls requireInitialized first, which fails with
 * IllegalStateException for a missing Part or one that was never registered.
 */
package measurement;

import android.content.Context;
import java.time.Clock;

/** The app-level components shared by the client and the engine. */
public final class MeasurementApp {
    public final MeasurementConfig config = new MeasurementConfig();
    public final MeasurementLog log = new MeasurementLog();
    public final Clock clock = Clock.systemUTC();
    public final IdentityState identity = new IdentityState();
    public final MeasurementPrefs prefs;
    public final ResultSender resultSender;

    public MeasurementApp(Context context) {
        prefs = new MeasurementPrefs(context);
        resultSender = new ResultSender(log);
        // Only prefs, identity and resultSender are Parts here. Marking them after all are built
        // means requireInitialized keeps failing for any Part that was never passed to
        // initialized.
        initialized(prefs, identity, resultSender);
    }

    /** A component that is usable only once its owner has built all of them. */
    public static class Part {
        /**
         * Package-private, so it can be set only from inside this package.
         */
        boolean initialized;
    }

    static void initialized(Part... parts) {
        for (Part part : parts) part.initialized = true;
    }

    public static void requireAvailable(Object component) {
        if (component == null) throw new IllegalStateException("Component not created");
    }

    public static void requireInitialized(Part component) {
        requireAvailable(component);
        if (!component.initialized) throw new IllegalStateException("Component not initialized");
    }

    /**
     * Makes the same check as requireInitialized; there is no separate active state.
     */
    public static void requireActive(Part component) { requireInitialized(component); }
}
