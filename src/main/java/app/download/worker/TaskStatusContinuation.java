package app.download.worker;

public final class TaskStatusContinuation extends z6.c_2 {
    public Object L$0;
    public Object L$1;
    public String L$2;
    public TaskRunState L$3;
    public H6.o_2 L$4;
    public H6.r_2 L$5;
    public a7.a_2 L$6;
    public boolean Z$0;
    public int label;
    public Object result;
    public final D0_2 this$0;

    public TaskStatusContinuation(D0_2 owner, z6.c_2 continuation) {
        super(continuation);
        this.this$0 = owner;
    }

    /**
     * Stores the resumed value, sets the sign bit of label, then re-enters i. The null arguments
     * mean i reads its state from these fields.
     */
    @Override
    public final Object m(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.i(null, null, null, this);
    }
}
