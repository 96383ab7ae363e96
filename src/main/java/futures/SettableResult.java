/*
 * Makes FutureTask's protected set and setException public so outside code can complete the
 * future. The placeholder callable only yields null, and FutureTask ignores any completion after
 * the first.
 */
package futures;

import java.util.concurrent.FutureTask;

/** One-shot future completed by set or setException. */
public class SettableResult<V> extends FutureTask<V> {
    public SettableResult() { super(() -> null); }

    @Override public void set(V v) { super.set(v); }

    @Override public void setException(Throwable t) { super.setException(t); }
}
