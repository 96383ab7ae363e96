/*
 * Central runtime. a() stores a request on the pool, and after the spec's delay g a timed check
 * looks at the row and the network. When both allow it, the check starts the work through
 * BackgroundTask with the processor; while the network is unsuitable it retries every 500 ms. Only
 * a row still stored as 0 is considered, so a cancel or a start ends the polling.
 */
package workexec;

import android.content.Context;
import android.net.*;
import androidx.work.impl.WorkDatabase;
import app.task.BackgroundTask;
import java.util.List;
import java.util.concurrent.Future;
import p2.*;
import work.*;

/** The work scheduler: stores works and starts them once their delay and network allow. */
public final class WorkRuntime implements WorkManager {
    private static WorkRuntime instance;
    final Context context;
    public final WorkDatabase database;
    public final TaskExecutor d = new TaskExecutor();
    public final WorkProcessor processor = new WorkProcessor(this);

    private WorkRuntime(Context context) { this.context = context; database = new WorkDatabase(context); }

    // One runtime per application context.
    public static synchronized WorkRuntime d(Context ctx) {
        // Application contexts are compared by identity. A different one closes the old database
        // and builds a new runtime.
        Context app = ctx.getApplicationContext();
        if (instance != null && instance.context != app) instance.database.close();
        if (instance == null || instance.context != app) instance = new WorkRuntime(app);
        return instance;
    }

    public Operation a(WorkRequest request) {
        Operation op = new Operation();
        d.d(() -> {
            try {
                // The timestamp is taken when the job runs, not when a() was called.
                database.t().insert(request, System.currentTimeMillis());
                // The check is scheduled only after the insert succeeded; for example, g = 60000
                // checks first a minute later.
                d.later(() -> check(request.id.toString(), request.spec.j.networkType), request.spec.g);
                // The operation succeeds once the work is stored; it does not wait for the work to
                // run.
                op.result.set(OperationState.SUCCESS);
            } catch (Throwable t) {
                // An insert failure, such as input over 10240 bytes, fails the operation and
                // schedules no check.
                op.result.setException(t);
            }
        });
        return op;
    }

    // Starts a still enqueued work once its network (1 none, 3 unmetered, else connected) is there.
    private void check(String id, int network) {
        // Stored 0 means enqueued; any other state stops the polling for good.
        if (database.t().state(id) != 0) return;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Network 3 needs a connected, unmetered active network; network 2 needs only a connected
        // one; network 1 starts at once, even offline.
        if (network == 1 || info != null && info.isConnected() && (network != 3 || !cm.isActiveNetworkMetered())) {
            new BackgroundTask(processor, new StartToken(id), new StartExtras()).run();
        } else {
            // The polling has no limit: a work waits as long as it stays enqueued and the network
            // is unsuitable.
            d.later(() -> check(id, network), 500);
        }
    }

    @Override
    public Future<List<WorkStatus>> getWorkInfosByTag(String tag) {
        // The task runs on the pool, and the caller waits on the returned future.
        BackgroundTask task = new BackgroundTask(this, tag);
        d.d(task);
        return (Future<List<WorkStatus>>) task.primary;
    }
}
