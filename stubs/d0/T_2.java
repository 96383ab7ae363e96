// Stand-in for DataStore's read-error state: the version and the failure of the read.
package d0;

public final class T_2 extends a0_2 {
    public final Throwable b;

    public T_2(Number version, Throwable b) {
        super(version.intValue());
        this.b = b;
    }
}
