package app.download.worker;

public final class ClientOpenContinuation extends z6.c_2 {
    public int label;
    public Object result;
    public final t3.j_2 this$0;

    public ClientOpenContinuation(t3.j_2 owner, z6.c_2 continuation) {
        super(continuation);
        this.this$0 = owner;
    }

    /**
     * Saves the result, sets the sign bit of label, then re-enters m with null arguments.
     */
    @Override
    public final Object m(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.m(null, null, this);
    }
}
