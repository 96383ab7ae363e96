package z2;

import workexec.Operation;

public abstract class d_2 implements Runnable {
    public final Operation y = new Operation();
}
