/*
 * Implements the service calls in-process on top of an engine. Status reports are queued to the
 * engine's worker, instance ids are made on demand, and events go straight to the store.
 */
package measurement;

import app.task.BackgroundTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** The service side the client binds to in-process. */
public final class ServiceBinder implements MeasurementService {
    public final MeasurementEngine engine;
    private final ConcurrentHashMap<String, String> ids = new ConcurrentHashMap<>();

    public ServiceBinder(MeasurementEngine engine) { this.engine = engine; }

    // Runs case 2 on the engine's worker.
    @Override public void updateUploadStatus(AppInfo appInfo, UploadStatus status) {
        // Returns at once; the task runs later on the worker, after anything posted before it.
        engine.post(new BackgroundTask(this, appInfo, status, 2, true));
    }

    // One random id per app id, made once and kept while the binder lives.
    @Override public String getAppInstanceId(AppInfo appInfo) {
        // computeIfAbsent on a ConcurrentHashMap runs the generator at most once per key, even
        // when calls race, so each app id keeps one id. A null appId throws NullPointerException.
        return ids.computeIfAbsent(appInfo.appId, k -> UUID.randomUUID().toString());
    }

    /**
     * Runs on the caller's thread, not on the worker.
     */
    public void processEvent(LoggedEvent event, AppInfo appInfo) { engine.logEvent(event, appInfo.appId); }
}
