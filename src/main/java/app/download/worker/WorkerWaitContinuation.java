/*
 * Resume record for TaskWorker.w that keeps a worker, a long and a double across the pause. On
 * resume it saves the result, flags the top bit of label, and re-enters w with zeros, null and
 * itself.
 */
package app.download.worker;

import com.bbflight.background_downloader.TaskWorker;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WorkerWaitContinuation extends ContinuationImpl {
    public TaskWorker L$0;
    public long L$1;
    public double L$2;
    public int label;
    public Object result;
    public final TaskWorker this$0;

    public WorkerWaitContinuation(TaskWorker taskWorker, Continuation continuation) {
        super(continuation);
        this.this$0 = taskWorker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.w(0.0d, 0L, null, this);
    }
}
