/*
 * Coroutine body that runs WorkerDelayedReset for the worker in ref, then logs a timeout for the
 * named task once that returns. h keeps the launched job as the worker's timer and cancels it as
 * soon as a status is known, so the log appears only if the reset finishes first.
 */
package app.download.worker;

import com.bbflight.background_downloader.TaskWorker;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

// Launched by ScopedLauncher: the timeout (WorkerDelayedReset) of the worker in ref, for the named task.
public final class TaskTimeout extends SuspendLambda implements Function2<Object, Object, Object> {
    final Ref.ObjectRef ref;
    final String name;
    int label;

    public TaskTimeout(Ref.ObjectRef ref, String name, Continuation completion) {
        super(2, completion);
        this.ref = ref;
        this.name = name;
    }

    @Override
    public Continuation create(Object scope, Continuation completion) {
        return new TaskTimeout(ref, name, completion);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        // create gives each invocation a fresh instance, so label starts at 0 for every launch.
        return ((TaskTimeout) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object r) {
        // A failed resume, cancellation included, throws here and so skips the log.
        ResultKt.throwOnFailure(r);
        if (label++ == 0) {
            r = new WorkerDelayedReset((TaskWorker) ref.element).run(this);
            if (r == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) return r;
        }
        android.util.Log.i("TaskWorker", "Task " + name + " timed out");
        return Unit.INSTANCE;
    }
}
