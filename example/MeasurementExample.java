/*
 * Runs measurement jobs as BackgroundTask cases, each picked by the code passed to t, and prints
 * the database rows each job leaves. The rows cover uploads from upload_queue against a local file
 * server, conditional and user properties, logged events, the app instance id, and a job service
 * finishing. A job either runs on this thread with run() or is posted to the engine, where get()
 * waits for it. q reads the results by joining a column expression over a whole table.
 */
package example;

import android.content.Context;
import app.task.BackgroundTask;
import com.google.android.gms.internal.measurement.*;
import java.io.PrintStream;
import measurement.*;
import org.robolectric.*;

public class MeasurementExample {
    public static void run(Context ctx, PrintStream out) throws Exception {
        var e = new MeasurementEngine(ctx);
        var b = new ServiceBinder(e);
        var c = new ServiceConnector(e.app, b);
        var a = new AppInfo("d", null);
        var dir = new java.io.File(ctx.getCacheDir(), "m1");
        // try-with-resources closes the server after the upload jobs; the property and event jobs
        // that follow don't use it.
        try (var s = new fileserver.FileServer(dir)) {
            // Rows 1-5: ready (backed off below), ready with signal row 3, signal (pending), ready, ready at a malformed path (answered 400).
            for (var r : new Object[][]{{1, "off", 0}, {1, "a", 3}, {4, "signal", 0}, {1, "b", 0}, {1, "%zz", 0}}) {
                // Each row takes its upload_type, the server URL for its path, a body of "batch "
                // plus the path, a fixed header string, and its associated_row_id.
                e.store.database().execSQL("INSERT INTO upload_queue (app_id, upload_type, upload_uri, measurement_batch, upload_headers, associated_row_id) VALUES (?,?,?,?,?,?)",
                        new Object[]{"d", r[0], s.url((String) r[1]), ("batch " + r[1]).getBytes(), "Content-Type: application/octet-stream", r[2]});
            }
            e.post(t(b, a, new UploadStatus(1, 3, 0), 2)).get();
            // The backoff count and each row's upload_type/retry_count are printed to show what
            // the answer changed.
            out.println("upload answered with status 3 -> " + e.backoffs.size() + " backoff; " + q(e, "upload_type||'/'||retry_count", "upload_queue"));
            t(c, a, new UploadStatus(2, 1, 3), 7).run();
            // Two empty jobs are posted and waited for before the server's files and the remaining
            // rows are read.
            for (int i = 0; i < 2; i++) e.post(() -> {}).get();
            var got = new java.util.TreeMap<String, String>();
            // Names and contents go into a TreeMap, so they print in name order whatever order
            // listFiles returns.
            for (var f : new java.io.File(dir, "uploads").listFiles()) got.put(f.getName(), new String(java.nio.file.Files.readAllBytes(f.toPath())));
            out.println("upload answered with status 1, signal row 3 -> server got " + got + "; rows left " + q(e, "rowid||':'||upload_type||'/'||retry_count", "upload_queue")
                    + "; " + e.backoffs.size() + " backoffs");
        }
        e.post(t(new ConditionalProperty(new UserProperty("c", 1)), a, b, 3)).get(); e.post(t(new UserProperty("u", "x"), a, b, 6)).get();
        out.println("conditional property c=1, user property u=x -> " + q(e, "value", "conditional_properties") + q(e, "value", "user_properties"));
        // The remote config for app d is set before the two events are logged.
        e.remoteConfigs.eesConfigs.put("d", new J0_2("set campaign_filtered m 1", "create campaign_filtered new"));
        // Both events share this one params bundle carrying _cis.
        var p = new EventParams(new android.os.Bundle()); p.bundle.putString("_cis", "referrer API");
        t(new LoggedEvent("_cmp", p, "a", 1), a, b, 4).run();
        // This event passes the app id as the string "d" rather than as the AppInfo, and is posted
        // instead of run inline.
        e.post(t(new LoggedEvent("e", p, "a", 2), "d", b, 5)).get();
        out.println("events _cmp, e -> " + q(e, "name||params", "events"));
        var r = new java.util.concurrent.atomic.AtomicReference<>();
        // Job 8 runs to completion first; job 9's callback then prints what r holds at that point,
        // along with the bundle's value under "r".
        t(r, a, c, 8).run();
        t(a, (L_2) x -> out.println("app instance id: " + r.get() + " " + x.getString("r")), c, 9).run();
        // Robolectric builds and creates the service, and its shadow then reports whether
        // jobFinished was called.
        var s = Robolectric.buildService(MeasurementJobService.class).create().get();
        t(new records.ServiceRef(s), new MeasurementLog(), null, 10).run();
        out.println("job finished: " + Shadows.shadowOf(s).getIsJobFinished());
    }

    /**
     * Wraps the three values and the case code in a BackgroundTask, always with true as the last
     * argument.
     */
    static BackgroundTask t(Object x, Object y, Object z, int i) { return new BackgroundTask(x, y, z, i, true); }

    /**
     * The column and table are spliced into the SQL as text, so only fixed expressions should be
     * passed. group_concat joins the rows in SQLite's order, and an empty table gives null.
     */
    static String q(MeasurementEngine e, String c, String t) {
        return android.database.DatabaseUtils.stringForQuery(e.store.database(), "SELECT group_concat(" + c + ") FROM " + t, null);
    }
}
