/*
 * Resume record for Notifications.i. It holds two Objects, a String, a TaskRunState, an IntRef, an
 * ObjectRef, a Mutex and a boolean across the pause. invokeSuspend saves the result, flags the top
 * bit of label, and re-enters i with three nulls.
 */
package app.download.worker;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.sync.Mutex;

public final class TaskStatusContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public String L$2;
    public TaskRunState L$3;
    public Ref.IntRef L$4;
    public Ref.ObjectRef L$5;
    public Mutex L$6;
    public boolean Z$0;
    public int label;
    public Object result;
    public final Notifications this$0;

    public TaskStatusContinuation(Notifications owner, Continuation continuation) {
        super(continuation);
        this.this$0 = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.i(null, null, null, this);
    }
}
