/*
 * Runs as the Runnable of a cancel operation and completes its Operation y.
 */
package z2;

import p2.OperationState;
import workexec.WorkRuntime;

/** Cancels every work carrying a tag: rows become cancelled, running workers are stopped. */
public final class CancelByTag extends CancelWork {
    private final WorkRuntime runtime;
    private final String tag;

    // kind (the library's cancel flavour) is unused: only cancel-by-tag exists.
    public CancelByTag(WorkRuntime runtime, String tag, int kind) { this.runtime = runtime; this.tag = tag; }

    @Override
    public void run() {
        try {
            // Rows are cancelled before workers are stopped. A worker that ends afterwards finds
            // state 5, which finish leaves alone, and one not yet listed skips doWork on its state
            // check.
            runtime.database.t().cancelByTag(tag);
            runtime.processor.stopTagged(tag);
            y.result.set(OperationState.SUCCESS);
        } catch (Throwable t) {
            // Any failure from the update or from stopping fails the operation instead of escaping
            // run.
            y.result.setException(t);
        }
    }
}
