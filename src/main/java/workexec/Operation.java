/*
 * Holds a settable future that the background job completes with success or an exception; callers
 * wait through getResult.
 */
package workexec;

import futures.SettableResult;
import java.util.concurrent.Future;

/** Enqueue/cancel outcome: the result yields p2.OperationState.SUCCESS or fails. */
public final class Operation {
    public final SettableResult<Object> result = new SettableResult<>();

    public Future<?> getResult() { return result; }
}
