package app.download.worker;

public final class PermissionRequestContinuation extends z6.c_2 {
    public Object L$0;
    public f1_2 L$1;
    public H6.r_2 L$2;
    public H6.r_2 L$3;
    public int label;
    public Object result;

    public PermissionRequestContinuation(x6.d_2 continuation) {
        super(continuation);
    }

    /**
     * This class has no owner field. It re-enters the static B3.h_2.r, passing itself as the only
     * non-null argument.
     */
    @Override
    public final Object m(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return B3.h_2.r(null, null, this);
    }
}
