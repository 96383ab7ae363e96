/*
 * Starts a claimed work on the runtime's pool and records its end state. startWork claims the row
 * first, so a second start of the same id returns false. The job then loads the parameters, builds
 * the worker by reflection and lists it in running for stopTagged. Finally it runs the worker and
 * writes the result through finish.
 */
package workexec;

import android.content.Context;
import android.util.Log;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import work.*;

public final class WorkProcessor {
    private final WorkRuntime runtime;
    /**
     * Holds workers only from construction to completion; stopTagged can reach only these.
     */
    private final Map<String, Worker> running = new ConcurrentHashMap<>();

    WorkProcessor(WorkRuntime runtime) { this.runtime = runtime; }

    // Only an enqueued row is started; stored end states: 2 succeeded, 3 failed.
    public boolean startWork(StartToken token, StartExtras extras) {
        String id = token.id;
        var queries = runtime.database.t();
        if (!queries.claim(id)) return false;
        runtime.d.d(() -> {
            WorkData output = WorkData.EMPTY;
            // The default is stored 2. Any throwable, including a missing class or constructor,
            // turns it into 3.
            int state = 2;
            try {
                WorkerParameters params = queries.load(id);
                Worker worker = (Worker) Class.forName(params.workerClassName)
                        .getConstructor(Context.class, WorkerParameters.class).newInstance(runtime.context, params);
                running.put(id, worker);
                // A work cancelled before its worker was listed does not run.
                WorkData out = queries.state(id) == 1 ? worker.doWork() : null;
                // A null from doWork leaves the output as EMPTY.
                if (out != null) output = out;
            } catch (Throwable t) {
                Log.e("WorkProcessor", "Work " + id + " failed", t);
                state = 3;
            }
            // Removed before finish, so a later stopTagged no longer sees this worker.
            running.remove(id);
            queries.finish(id, state, output);
        });
        return true;
    }

    public void stopTagged(String tag) {
        for (Worker worker : running.values()) if (worker.getTags().contains(tag)) worker.stop();
    }
}
