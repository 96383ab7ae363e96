package app.download.worker;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

public final class PermissionRequestContinuation extends ContinuationImpl {
    public Object L$0;
    public Task L$1;
    public Ref.ObjectRef L$2;
    public Ref.ObjectRef L$3;
    public int label;
    public Object result;

    public PermissionRequestContinuation(Continuation continuation) {
        super(continuation);
    }

    /**
     * This class has no owner field. It re-enters the static B3.TaskStore.r, passing itself as the only
     * non-null argument.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return B3.TaskStore.r(null, null, this);
    }
}
