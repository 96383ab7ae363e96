/*
 * Resume record for the static TaskWorker.j. The worker to resume sits in this$0 and another
 * TaskWorker can be kept in L$0. On resume it calls j with that worker, null and itself.
 */
package app.download.worker;

import com.bbflight.background_downloader.TaskWorker;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TaskJobContinuation extends ContinuationImpl {
    public TaskWorker L$0;
    public int label;
    public Object result;
    public final TaskWorker this$0;

    public TaskJobContinuation(TaskWorker taskWorker, Continuation continuation) {
        super(continuation);
        this.this$0 = taskWorker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return TaskWorker.j(this.this$0, null, this);
    }
}
