// Bridge: kotlin-stdlib's suspend-lambda base (create through a, body in m).
package z6;

public abstract class g_2 extends c_2 {
    public g_2(int arity, x6.d_2 completion) {
        super(completion);
    }

    public abstract x6.d_2 a(Object value, x6.d_2 completion);
}
