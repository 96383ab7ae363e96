/*
 * Base class for the workers that WorkProcessor builds by reflection through a (Context,
 * WorkerParameters) constructor. Class.getConstructor finds only public constructors, so every
 * subclass needs that exact public one. The getters read from the WorkerParameters the worker was
 * built with.
 */
package work;

import android.content.Context;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/** doWork runs on a background thread and returns the output. */
public abstract class Worker {
    private final Context context;
    private final WorkerParameters params;
    private final AtomicBoolean stopped = new AtomicBoolean();

    public Worker(Context appContext, WorkerParameters params) { context = appContext; this.params = params; }

    public final Context getApplicationContext() { return context; }

    public final WorkData getInputData() { return params.input; }

    public final UUID getId() { return params.id; }

    public final Set<String> getTags() { return params.tags; }

    public final boolean isStopped() { return stopped.get(); }

    public void onStopped() {
    }

    /**
     * Writes through the database carried by params, keyed by the string form of the work id.
     */
    public final void setProgress(WorkData progress) { params.database.t().setProgress(params.id.toString(), progress); }

    public abstract WorkData doWork() throws Exception;

    // Called by the runtime when the work is cancelled.
    public final void stop() { if (stopped.compareAndSet(false, true)) onStopped(); }
}
