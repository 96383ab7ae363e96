/*
 * A singleton marker for success; the private constructor keeps SUCCESS as the only instance.
 */
package p2;

/** The success state of an operation. */
public final class OperationState {
    public static final OperationState SUCCESS = new OperationState();

    private OperationState() {
    }

    @Override
    public String toString() { return "SUCCESS"; }
}
