/*
 * Holds the app instance id in an AtomicReference that threads can share. It starts out null.
 */
package measurement;

import java.util.concurrent.atomic.AtomicReference;

public final class IdentityState extends MeasurementApp.Part {
    public final AtomicReference<String> appInstanceId = new AtomicReference<>();
}
