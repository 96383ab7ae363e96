// Stand-in for DataStore's data state: the value read (b), its hash when read (c) and the version.
package d0;

public final class e_2 extends a0_2 {
    public final Object b;
    public final int c;

    public e_2(Object b, int version) {
        super(version);
        this.b = b;
        this.c = b == null ? 0 : b.hashCode();
    }
}
