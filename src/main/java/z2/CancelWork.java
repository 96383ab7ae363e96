/*
 * Base for cancel jobs run as Runnables; each carries its own Operation for callers to wait on.
 */
package z2;

import workexec.Operation;

public abstract class CancelWork implements Runnable {
    public final Operation y = new Operation();
}
