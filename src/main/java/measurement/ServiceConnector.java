/*
 * Holds the client's service reference and clears it on the main thread after a minute with no
 * calls.
 */
package measurement;

import android.os.Handler;
import android.os.Looper;

/** The client's connection to the bound service; it unbinds after a minute without calls. */
public final class ServiceConnector {
    public volatile MeasurementService service;
    public final MeasurementApp app;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Once this has run, service is null, so callers must check it before use.
     */
    private final Runnable disconnect = () -> service = null;

    public ServiceConnector(MeasurementApp app, ServiceBinder binder) {
        this.app = app;
        service = binder;
        resetIdleTimeout();
    }

    public void resetIdleTimeout() {
        // Removing first keeps only one disconnect pending, so each call restarts the full 60 s.
        handler.removeCallbacks(disconnect);
        handler.postDelayed(disconnect, 60_000);
    }
}
