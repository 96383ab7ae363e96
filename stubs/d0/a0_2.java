// Stand-in for DataStore's state base: every state carries the store's version.
package d0;

public abstract class a0_2 {
    final int version;

    a0_2(int version) {
        this.version = version;
    }

    public Number a() {
        return version;
    }
}
