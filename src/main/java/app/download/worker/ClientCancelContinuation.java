/*
 * Resume record for the suspending ChannelClient.n. invokeSuspend keeps the resumed value in
 * result, marks the top bit of label, and calls n again with null for both other arguments and
 * itself as the continuation.
 */
package app.download.worker;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ClientCancelContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final t3.ChannelClient this$0;

    public ClientCancelContinuation(t3.ChannelClient owner, Continuation continuation) {
        super(continuation);
        this.this$0 = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.n(null, null, this);
    }
}
