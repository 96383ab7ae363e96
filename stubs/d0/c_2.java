// Stand-in for DataStore's CorruptionException: the stored bytes could not be read back.
package d0;

public final class c_2 extends java.io.IOException {
    public c_2(Throwable cause) {
        super("Corrupted data", cause);
    }
}
