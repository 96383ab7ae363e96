/*
 * A suspend lambda that yields whatever q2.DbContext.d holds at the moment it runs, read through
 * its get method. invoke makes a fresh copy with create, bound to the given continuation, and runs
 * it at once. The first argument is only cast to CoroutineScope and is never read.
 */
package app.download.worker;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DbContextReader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final q2.DbContext $dbContext;

    public DbContextReader(q2.DbContext dbContext, Continuation continuation) {
        super(2, continuation);
        this.$dbContext = dbContext;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DbContextReader(this.$dbContext, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A non-null first argument that is not a CoroutineScope fails here with
        // ClassCastException before d is read.
        return ((DbContextReader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // throwOnFailure runs on the resumed value first. Only after that is the current content of d
        // returned.
        ResultKt.throwOnFailure(obj);
        return this.$dbContext.d.get();
    }
}
