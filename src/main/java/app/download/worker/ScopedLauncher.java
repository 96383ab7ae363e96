package app.download.worker;

public final class ScopedLauncher extends z6.g_2 implements G6.p_2 {
    public final H6.r_2 $currentLogic;
    public final String $targetName;
    public S6.v_2 L$0;

    public ScopedLauncher(H6.r_2 currentLogic, String targetName, x6.d_2 continuation) {
        super(2, continuation);
        this.$currentLogic = currentLogic;
        this.$targetName = targetName;
    }

    @Override
    public final x6.d_2 a(Object obj, x6.d_2 continuation) {
        ScopedLauncher scopedLauncher = new ScopedLauncher(this.$currentLogic, this.$targetName, continuation);
        // The scope handed to a is kept in L$0, because m launches into it.
        scopedLauncher.L$0 = (S6.v_2) obj;
        return scopedLauncher;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        return ((ScopedLauncher) a((S6.v_2) obj, (x6.d_2) obj2)).m(t6.t_2.a);
    }

    @Override
    public final Object m(Object obj) {
        com.google.android.gms.internal.measurement.Z1_2.A(obj);
        S6.v_2 scope = this.L$0;
        final String targetName = this.$targetName;
        final H6.r_2 currentLogic = this.$currentLogic;
        // Launches B0_2 in the scope stored by a and returns what S6.w_2.n gives back.
        return S6.w_2.n(scope, null, new B0_2(currentLogic, targetName, null),
                3);
    }
}
