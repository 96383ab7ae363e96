/*
 * A unit of work that returns any result object or throws.
 */
package deferred;

public interface DeferredCall { Object call() throws Exception; }
