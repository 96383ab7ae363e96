package q2;

// A store value read on demand (DbContextReader reads d on the IO dispatcher).
public final class e_2 {
    public final java.util.function.Supplier<?> d;

    public e_2(java.util.function.Supplier<?> d) {
        this.d = d;
    }
}
