/*
 * Receives the result object once some work has produced it.
 */
package deferred;

public interface DeferredCallback { void accept(Object result); }
