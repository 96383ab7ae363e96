/*
 * Robolectric tests for the measurement engine's BackgroundTask cases against its real SQLite
 * store. They cover uploads through a local FileServer, storage of properties and events, delivery
 * of the app instance id, and job completion. A task either runs inline or is posted to the
 * engine's worker through onWorker, whose get() waits for it and rethrows any failure wrapped in
 * ExecutionException. The queue and query helpers write and read the tables directly, so
 * assertions see exactly what each case left behind.
 */
package measurement;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import app.task.BackgroundTask;
import com.google.android.gms.internal.measurement.J0_2;
import com.google.android.gms.internal.measurement.L_2;
import fileserver.FileServer;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import records.ServiceRef;

@RunWith(RobolectricTestRunner.class)
public class MeasurementEngineTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final MeasurementEngine engine = new MeasurementEngine(ctx);
    /**
     * The binder and the connector share one engine, so work done through either one lands in the
     * same store.
     */
    private final ServiceBinder binder = new ServiceBinder(engine);
    private final ServiceConnector connector = new ServiceConnector(engine.app, binder);
    private final AppInfo info = new AppInfo("app1", "gmp1");

    /**
     * Blocks until the posted task has run. Posting a no-op drains tasks queued earlier, and the
     * tests rely on the worker running posts in order.
     */
    private void onWorker(Runnable task) throws Exception { engine.post(task).get(); }

    /**
     * Inserts one upload_queue row for app1 whose batch bytes are the URI's own text, so the
     * server's stored upload can be compared with the URL. associated_row_id links the row to
     * another row, and the returned rowid identifies it.
     */
    private long queue(int type, String uri, long signal) {
        ContentValues v = new ContentValues();
        v.put("app_id", "app1");
        v.put("measurement_batch", uri.getBytes());
        v.put("upload_uri", uri);
        v.put("upload_type", type);
        v.put("associated_row_id", signal);
        return engine.store.database().insert("upload_queue", null, v);
    }

    /**
     * Binds the single argument as a String and returns the first column of the first row, or null
     * when there is no row.
     */
    private String query(String sql, Object arg) {
        try (Cursor c = engine.store.database().rawQuery(sql, new String[]{String.valueOf(arg)})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void uploadStatusBacksOffDeletesPromotesUploadsAndForwards() throws Exception {
        File dir = new File(ctx.getCacheDir(), "srv");
        try (FileServer server = new FileServer(dir)) {
            long off = queue(1, server.url("off"), 0);
            // Case 2 with this status for row off records one backoff attempt for its URL and
            // raises retry_count to 1.
            onWorker(new BackgroundTask(binder, info, new UploadStatus(off, 3, 0), 2, true));
            assertEquals(1, engine.backoffs.get(server.url("off")).attempts);
            assertEquals("1", query("SELECT retry_count FROM upload_queue WHERE rowid=?", off));

            long row = queue(1, server.url("row"), 0), next = queue(4, server.url("next"), 0);
            long signal = queue(4, server.url("signal"), next);
            queue(1, server.url("ready"), 0);
            long error = queue(1, server.url("%zz"), 0); // a malformed path, answered 400
            connector.service = null;
            // With the connector's service null, case 7 keeps the row and logs that it is
            // discarding data. The no-op post then waits for anything it queued.
            new BackgroundTask(connector, info, new UploadStatus(row, 1, signal), 7, true).run();
            onWorker(() -> {});
            assertEquals("1", query("SELECT count(*) FROM upload_queue WHERE rowid=?", row));
            assertTrue(ShadowLog.getLogsForTag("Measurement").stream().anyMatch(l -> l.msg.contains("Discarding data")));

            connector.service = binder;
            // Once the service is set, the same status is sent again. Three no-op posts drain the
            // chain of uploads that case 7 and its follow-ups queue.
            new BackgroundTask(connector, info, new UploadStatus(row, 1, signal), 7, true).run();
            for (int i = 0; i < 3; i++) onWorker(() -> {});
            for (String name : new String[]{"signal", "ready", "next"}) {
                // signal, ready and next reach the server, next through signal's
                // associated_row_id. The off row stays unsent while its backoff holds.
                assertEquals(server.url(name), new String(Files.readAllBytes(new File(dir, "uploads/" + name).toPath())));
            }
            assertFalse(new File(dir, "uploads/off").exists());
            // Only off and the 400-answered error row remain, each with retry_count 1. row,
            // signal, next and ready are all removed.
            assertEquals(off + ":1," + error + ":1", query("SELECT group_concat(rowid||':'||retry_count) FROM upload_queue WHERE app_id=?", "app1"));
            assertEquals(1, engine.backoffs.get(server.url("%zz")).attempts);
        }

        ExecutionException e = assertThrows(ExecutionException.class,
                () -> onWorker(new BackgroundTask(binder, new AppInfo("", null), new UploadStatus(0, 1, 0), 2, true)));
        assertTrue(e.getCause() instanceof IllegalArgumentException);
    }

    @Test
    public void propertiesAreStoredThenRemoved() throws Exception {
        onWorker(new BackgroundTask(binder, new ConditionalProperty(new UserProperty("c", 5L)), info, 3));
        onWorker(new BackgroundTask(binder, new UserProperty("u", "x"), info, 6));
        assertEquals("5", query("SELECT value FROM conditional_properties WHERE app_id=? AND name='c'", "app1"));
        assertEquals("x", query("SELECT value FROM user_properties WHERE app_id=? AND name='u'", "app1"));
        // Case 3 with a null value deletes the conditional property rather than storing null.
        onWorker(new BackgroundTask(binder, new ConditionalProperty(new UserProperty("c", null)), info, 3));
        // Case 6 with a null value likewise deletes the user property, so both counts end at 0 for
        // app1.
        onWorker(new BackgroundTask(binder, new UserProperty("u", null), info, 6));
        assertEquals("0", query("SELECT (SELECT count(*) FROM conditional_properties) + count(*) FROM user_properties WHERE app_id=?", "app1"));
    }

    @Test
    public void eventsAreRenamedEditedAndStored() throws Exception {
        engine.remoteConfigs.eesConfigs.put("app1", new J0_2("set campaign_filtered medium api", "create campaign_filtered extra"));
        Bundle params = new Bundle();
        params.putString("_cis", "referrer API");
        // Case 4 runs inline while case 5 goes through the worker. Ordering by rowid shows the
        // renamed _cmpx and the created extra event are stored before plain.
        new BackgroundTask(binder, new LoggedEvent("_cmp", new EventParams(params), "app", 7), info, 4).run();
        onWorker(new BackgroundTask(binder, new LoggedEvent("plain", null, "app", 8), "app1", 5));
        assertEquals("_cmpx,extra,plain", query("SELECT group_concat(name) FROM (SELECT name FROM events WHERE app_id=? ORDER BY rowid)", "app1"));
        // Two stored events carry medium api in their params, which the LIKE pattern matches as
        // JSON text.
        assertEquals("2", query("SELECT count(*) FROM events WHERE params LIKE ?", "%\"medium\":\"api\"%"));
    }

    @Test
    public void appInstanceIdIsDeliveredUnlessConsentDenied() {
        AtomicReference<Object> ref = new AtomicReference<>("old");
        List<String> got = new ArrayList<>();
        L_2 listener = r -> got.add(r.getString("r"));
        // Case 8 writes the id into ref, case 9 passes it to the listener in a bundle under r, and
        // the id is also kept in the preferences.
        new BackgroundTask(connector, ref, info, 8).run();
        new BackgroundTask(connector, info, listener, 9).run();
        String id = binder.getAppInstanceId(info);
        SharedPreferences prefs = ctx.getSharedPreferences("measurement", 0);
        assertEquals(id, ref.get());
        assertEquals(id, prefs.getString("app_instance_id", null));

        prefs.edit().putBoolean("ANALYTICS_STORAGE", false).commit();
        // With ANALYTICS_STORAGE false, both cases deliver null. The id is then cleared from ref,
        // from the in-memory identity and from the preferences.
        new BackgroundTask(connector, ref, info, 8).run();
        new BackgroundTask(connector, info, listener, 9).run();
        assertEquals(Arrays.asList(id, null), got);
        assertNull(ref.get());
        assertNull(engine.app.identity.appInstanceId.get());
        assertFalse(prefs.contains("app_instance_id"));
    }

    @Test
    public void jobIsFinished() {
        MeasurementJobService service = Robolectric.buildService(MeasurementJobService.class).create().get();
        // Case 10 must end the job and ask for no reschedule.
        new BackgroundTask(new ServiceRef(service), new MeasurementLog(), null, 10, true).run();
        assertTrue(shadowOf(service).getIsJobFinished());
        assertFalse(shadowOf(service).getIsRescheduleNeeded());
    }
}
