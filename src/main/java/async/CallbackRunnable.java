/*
 * Carries one value to a DeferredCallback when an executor runs it; every run delivers the same
 * stored value.
 */
package async;

import deferred.DeferredCallback;

// Delivers a value to a callback when run; kind 2 (hand over the value) is the only kind in use.
public final class CallbackRunnable implements Runnable {
    private final DeferredCallback callback;
    private final Object value;

    public CallbackRunnable(DeferredCallback callback, int kind, Object value) {
        this.callback = callback;
        this.value = value;
    }

    @Override
    public void run() { callback.accept(value); }
}
