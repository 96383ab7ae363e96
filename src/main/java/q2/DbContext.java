/*
 * Wraps a supplier, so the value is produced only when d.get() is called, never at construction.
 */
package q2;

// A store value read on demand (DbContextReader reads d on the IO dispatcher).
public final class DbContext {
    public final java.util.function.Supplier<?> d;

    public DbContext(java.util.function.Supplier<?> d) {
        this.d = d;
    }
}
