package app.download.worker;

import com.bbflight.background_downloader.TaskWorker;

// Launched by ScopedLauncher: the timeout (WorkerDelayedReset) of the worker in ref, for the named task.
public final class B0_2 extends z6.g_2 implements G6.p_2 {
    final H6.r_2 ref;
    final String name;
    int label;

    public B0_2(H6.r_2 ref, String name, x6.d_2 completion) {
        super(2, completion);
        this.ref = ref;
        this.name = name;
    }

    @Override
    public x6.d_2 a(Object scope, x6.d_2 completion) {
        return new B0_2(ref, name, completion);
    }

    @Override
    public Object g(Object scope, Object completion) {
        return ((B0_2) a(scope, (x6.d_2) completion)).m(t6.t_2.a);
    }

    @Override
    public Object m(Object r) {
        com.google.android.gms.internal.measurement.Z1_2.A(r);
        if (label++ == 0) {
            r = new WorkerDelayedReset((TaskWorker) ref.y).run(this);
            if (r == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) return r;
        }
        android.util.Log.i("TaskWorker", "Task " + name + " timed out");
        return t6.t_2.a;
    }
}
