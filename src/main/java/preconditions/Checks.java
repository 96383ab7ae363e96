/*
 * Argument checks that throw IllegalArgumentException; checkNotEmpty returns its input so it can
 * be used inline in an expression.
 */
package preconditions;

public final class Checks {
    private Checks() {}

    public static String checkNotEmpty(String s) {
        if (s == null || s.isEmpty()) throw new IllegalArgumentException("Given String is empty or null");
        return s;
    }
}
