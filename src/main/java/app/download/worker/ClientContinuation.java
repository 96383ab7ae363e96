/*
 * Resume record for ChannelClient.h that also carries an Object in L$0 and a Mutex in L$1 across
 * the pause. invokeSuspend saves the result, flags the top bit of label, and re-enters h with null
 * and this record.
 */
package app.download.worker;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class ClientContinuation extends ContinuationImpl {
    public Object L$0;
    public Mutex L$1;
    public int label;
    public Object result;
    public final t3.ChannelClient this$0;

    public ClientContinuation(t3.ChannelClient owner, Continuation continuation) {
        super(continuation);
        this.this$0 = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.h(null, this);
    }
}
