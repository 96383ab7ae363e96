package app.download.worker;

public final class DbContextReader extends z6.g_2 implements G6.p_2 {
    public final q2.e_2 $dbContext;

    public DbContextReader(q2.e_2 dbContext, x6.d_2 continuation) {
        super(2, continuation);
        this.$dbContext = dbContext;
    }

    /**
     * obj is ignored. Each continuation gets a fresh reader bound to the same $dbContext.
     */
    @Override
    public final x6.d_2 a(Object obj, x6.d_2 continuation) {
        return new DbContextReader(this.$dbContext, continuation);
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        return ((DbContextReader) a((S6.v_2) obj, (x6.d_2) obj2)).m(t6.t_2.a);
    }

    @Override
    public final Object m(Object obj) {
        // Z1_2.A runs on the resumed value first. Only after that is the current content of d
        // returned.
        com.google.android.gms.internal.measurement.Z1_2.A(obj);
        return this.$dbContext.d.get();
    }
}
