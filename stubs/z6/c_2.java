// Bridge: kotlin-stdlib's ContinuationImpl, the base of the code's continuation classes.
package z6;

import java.net.ProtocolException;
import kotlin.coroutines.Continuation;

public abstract class c_2 extends kotlin.coroutines.jvm.internal.ContinuationImpl implements x6.d_2 {
    public c_2(x6.d_2 completion) {
        super(completion);
    }

    private c_2(Continuation<Object> completion, boolean adapter) {
        super(completion);
    }

    @Override
    protected final Object invokeSuspend(Object result) {
        try {
            return m(result);
        } catch (ProtocolException e) {
            return c_2.<RuntimeException>sneaky(e);
        }
    }

    public abstract Object m(Object result) throws ProtocolException;

    /** Lets Kotlin code enter a Java state machine: its final value resumes the given continuation. */
    @SuppressWarnings("unchecked")
    public static c_2 of(Continuation<?> continuation) {
        if (continuation instanceof c_2) return (c_2) continuation;
        return new c_2((Continuation<Object>) continuation, true) {
            @Override
            public Object m(Object result) {
                kotlin.ResultKt.throwOnFailure(result);
                return result;
            }
        };
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> Object sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
