/*
 * A suspend lambda that, given a CoroutineScope, starts a TaskTimeout as a new coroutine in that
 * scope and returns its Job without waiting for it. invoke builds a fresh copy through create,
 * which records the scope, and then runs that copy. The launched TaskTimeout receives the same
 * currentLogic box and the same targetName.
 */
package app.download.worker;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class ScopedLauncher extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * A shared mutable box. TaskTimeout gets this same ObjectRef, so a later change to its element
     * is seen on both sides.
     */
    public final Ref.ObjectRef $currentLogic;
    public final String $targetName;
    public CoroutineScope L$0;

    public ScopedLauncher(Ref.ObjectRef currentLogic, String targetName, Continuation continuation) {
        super(2, continuation);
        this.$currentLogic = currentLogic;
        this.$targetName = targetName;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ScopedLauncher scopedLauncher = new ScopedLauncher(this.$currentLogic, this.$targetName, continuation);
        // The scope handed to create is kept in L$0, because invokeSuspend launches into it.
        scopedLauncher.L$0 = (CoroutineScope) obj;
        return scopedLauncher;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A non-null first argument that is not a CoroutineScope fails the cast here, before
        // create is called.
        return ((ScopedLauncher) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resumed Result is rethrown here, so nothing is launched.
        ResultKt.throwOnFailure(obj);
        CoroutineScope scope = this.L$0;
        final String targetName = this.$targetName;
        final Ref.ObjectRef currentLogic = this.$currentLogic;
        // Launches TaskTimeout in the scope stored by create and returns what launch gives back.
        return BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TaskTimeout(currentLogic, targetName, null));
    }
}
