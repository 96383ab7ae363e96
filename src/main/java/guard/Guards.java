/*
 * A null check that returns its argument unchanged or throws NullPointerException.
 */
package guard;

import java.util.Objects;

public final class Guards {
    private Guards() {}

    public static <T> T check(T value) { return Objects.requireNonNull(value); }
}
