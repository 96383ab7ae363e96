/*
 * One-shot result holder guarded by its own monitor. setResult or setException completes it once,
 * and a second completion throws. Listeners added before completion are queued and dispatched by
 * the completing call, and listeners added later are dispatched at once.
 */
package async;

import java.util.ArrayList;
import java.util.concurrent.Executor;

// A task completed once with a result or an exception; listeners run on their executor once it is complete.
public class PendingTask {
    public interface Listener { void onComplete(PendingTask task); }

    private boolean complete;
    private Object result;
    private Exception exception;
    private final ArrayList<Runnable> waiting = new ArrayList<>();

    public void setResult(Object r) { finish(r, null); }

    public void setException(Exception e) { finish(null, e); }

    private void finish(Object r, Exception e) {
        ArrayList<Runnable> run;
        synchronized (this) {
            if (complete) throw new IllegalStateException("Task is already complete");
            complete = true;
            result = r;
            exception = e;
            // Copy and clear under the lock, then dispatch outside it. A concurrent addListener
            // either lands in this copy or sees complete, so no listener runs twice or is lost.
            run = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable x : run) x.run();
    }

    public PendingTask addListener(Executor ex, Listener l) {
        Runnable x = () -> ex.execute(() -> l.onComplete(this));
        synchronized (this) {
            if (!complete) { waiting.add(x); return this; }
        }
        x.run();
        return this;
    }

    public synchronized boolean isComplete() { return complete; }

    public synchronized Object getResult() { return result; }

    public synchronized Exception getException() { return exception; }
}
