/*
 * Resume record for ChannelClient.j. It keeps a String, an Object, a PendingPost, a MethodChannel
 * and a Mutex in L$0 to L$4 while j is suspended. invokeSuspend stores the result, flags label,
 * and re-enters j with four nulls and itself.
 */
package app.download.worker;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class ClientSendContinuation extends ContinuationImpl {
    public String L$0;
    public Object L$1;
    public PendingPost L$2;
    public g6.MethodChannel L$3;
    public Mutex L$4;
    public int label;
    public Object result;
    public final t3.ChannelClient this$0;

    public ClientSendContinuation(t3.ChannelClient owner, Continuation continuation) {
        super(continuation);
        this.this$0 = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.j(null, null, null, null, this);
    }
}
