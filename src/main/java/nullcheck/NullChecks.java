/*
 * Throws NullPointerException for a null value, with a message that names a parameter or an
 * expression.
 */
package nullcheck;

public final class NullChecks {
    public static void checkParameter(Object value, String name) {
        if (value == null) throw new NullPointerException("Parameter specified as non-null is null: " + name);
    }

    public static void checkValue(Object value, String expression) {
        if (value == null) throw new NullPointerException(expression + " must not be null");
    }
}
