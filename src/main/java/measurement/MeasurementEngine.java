/*
 * Runs the service-side work. It builds the app components and its SQLite store, then uses them
 * for uploads, property writes and event logging. Tasks reach the single daemon worker through
 * post, and checkOnWorker lets components insist on that thread. uploadQueued reads the ready
 * batches, POSTs each one over HTTP and hands the result to a ServiceBinder, which posts the
 * status handling back to the same worker. The sending set covers the gap between sending a batch
 * and that handling.
 */
package measurement;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Clock;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import org.json.JSONObject;

/** The service-side core; its state is touched on its single worker thread. */
public final class MeasurementEngine {
    public final MeasurementApp app;
    public final MeasurementStore store;
    public final RemoteConfigs remoteConfigs = new RemoteConfigs();
    public final EventUtils eventUtils = new EventUtils();
    /**
     * Keyed by upload_uri. A destination with no entry is never held back.
     */
    public final HashMap<String, Backoff> backoffs = new HashMap<>();
    // Rows sent whose reported status case 2 has not yet handled, so a nested uploadQueued does not send them again (worker only).
    private final HashSet<Long> sending = new HashSet<>();
    /**
     * Set by the thread factory when the executor makes its thread. It is volatile so that
     * checkOnWorker, called from other threads, sees it.
     */
    private volatile Thread worker;
    /**
     * A single thread runs the tasks in the order they are submitted. It is a daemon, so it does
     * not keep the JVM alive.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "measurement-worker");
        t.setDaemon(true);
        return worker = t;
    });

    public MeasurementEngine(Context context) {
        app = new MeasurementApp(context);
        store = new MeasurementStore(this, context);
        // The store must be built after app, because its constructor reads engine.app.
        MeasurementApp.initialized(store, remoteConfigs, eventUtils);
    }

    /**
     * An exception thrown by the task is held in the returned Future rather than reaching the
     * worker thread.
     */
    public Future<?> post(Runnable task) { return executor.submit(task); }

    public void checkOnWorker() {
        // The worker stays null until the first post, so until then every caller fails this check.
        if (Thread.currentThread() != worker) throw new IllegalStateException("Call expected from worker thread");
    }

    public static void checkInitialized(MeasurementApp.Part component) { MeasurementApp.requireInitialized(component); }

    public MeasurementConfig config() { return app.config; }

    public MeasurementLog log() {
        MeasurementApp.requireAvailable(app.log);
        return app.log;
    }

    public Clock clock() { return app.clock; }

    // Sends the app's ready (upload_type 1) batches, skipping destinations still in backoff, and reports each
    // outcome through the service's updateUploadStatus (case 2), the batch's associated row as its signal row.
    public void uploadQueued(String appId) {
        // A new binder is made for each pass; its updateUploadStatus only posts to this engine.
        ServiceBinder service = new ServiceBinder(this);
        // Reads only this app's rows with upload_type 1, oldest rowid first.
        try (Cursor c = store.database().query("upload_queue", new String[]{"rowid", "measurement_batch", "upload_uri", "upload_headers",
                "upload_type", "retry_count", "associated_row_id", "last_upload_timestamp"}, "app_id=? AND upload_type=?",
                new String[]{appId, "1"}, null, null, "rowid")) {
            while (c.moveToNext()) {
                QueuedBatch batch = store.buildQueuedBatch(appId, c.getLong(0), c.getBlob(1), c.getString(2), c.getString(3),
                        c.getInt(4), c.getInt(5), c.getLong(6), c.getLong(7));
                Backoff backoff = backoffs.get(batch.destination);
                // A row is skipped when its destination's nextRetryAt is still in the future. add
                // also claims the row before it is sent, so a row already in sending is skipped.
                if ((backoff != null && backoff.nextRetryAt > clock().millis()) || !sending.add(batch.rowId)) continue;
                // The plainest choice: any answer but 2xx, or none, is status 3, which case 2 backs off and counts as a retry.
                service.updateUploadStatus(new AppInfo(appId, null), new UploadStatus(batch.rowId, send(batch) / 100 == 2 ? 1 : 3, batch.associatedRowId));
                // This is posted after updateUploadStatus's task, so on the single worker the row
                // leaves sending only after case 2 has handled it.
                post(() -> sending.remove(batch.rowId));
            }
        }
    }

    // POSTs the batch bytes to its upload_uri; upload_headers holds one "Name: value" line per header. Returns the answer's code, -1 for none.
    private static int send(QueuedBatch batch) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(batch.destination).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // With null headers nothing is set. A line with no colon, or one that starts with a
            // colon, is dropped, and "Accept: a:b" sets Accept to "a:b" because only the first
            // colon splits the line.
            for (String line : batch.uploadHeaders == null ? new String[0] : batch.uploadHeaders.split("\n")) {
                int colon = line.indexOf(':');
                if (colon > 0) conn.setRequestProperty(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
            // Closing the stream ends the request body before getResponseCode waits for the
            // answer.
            try (OutputStream out = conn.getOutputStream()) { out.write(batch.batch); }
            return conn.getResponseCode();
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * The store upserts per (app_id, name), so setting the same name again replaces its value.
     */
    public void setConditionalProperty(ConditionalProperty p, AppInfo app) { store.put("conditional_properties", app.appId, p.property.name, p.property.value()); }

    public void removeConditionalProperty(ConditionalProperty p, AppInfo app) { store.remove("conditional_properties", app.appId, p.property.name); }

    public void setUserProperty(UserProperty p, AppInfo app) { store.put("user_properties", app.appId, p.name, p.value()); }

    public void removeUserProperty(String name, AppInfo app) { store.remove("user_properties", app.appId, name); }

    // Stores the event for the app whose id is given.
    public void logEvent(LoggedEvent event, String appId) {
        ContentValues values = new ContentValues();
        values.put("app_id", appId);
        values.put("name", event.name);
        values.put("origin", event.origin);
        values.put("timestamp", event.timestamp);
        // Params become a JSON object of the Bundle's non-null values. An event with no params
        // stores SQL NULL.
        values.put("params", event.params == null ? null : new JSONObject(EventUtils.toParamMap(true, event.params.bundle)).toString());
        store.database().insert("events", null, values);
    }
}
