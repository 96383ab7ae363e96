package p2;

/** The success state of an operation. */
public final class v_2 {
    public static final v_2 SUCCESS = new v_2();

    private v_2() {
    }

    @Override
    public String toString() { return "SUCCESS"; }
}
