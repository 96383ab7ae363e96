package app.download.worker;

import java.io.Serializable;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class BackgroundPost {
    public final Serializable arg;
    public final SuspendLambda onFail;
    public final String method;
    public final Task task;

    public BackgroundPost(Task task, String method, Serializable arg, Function1 onFail) {
        Intrinsics.checkNotNullParameter(task, "task");
        this.task = task;
this.method = method;
this.arg = arg;
        // onFail is kept as a SuspendLambda, so a Function1 of any other type fails here with
        // ClassCastException.
        this.onFail = (SuspendLambda) onFail;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof BackgroundPost))
            return false;
        BackgroundPost backgroundPost = (BackgroundPost) obj;
        return Intrinsics.areEqual(this.task, backgroundPost.task) && this.method.equals(backgroundPost.method) && this.arg.equals(backgroundPost.arg) && Intrinsics.areEqual(this.onFail, backgroundPost.onFail);
    }

    @Override
    public final int hashCode() {
        // method and arg must be non-null, because equals and hashCode dereference them. A null
        // onFail hashes as 0. task contributes only the hash of task.taskId.
        int hashCode = (this.arg.hashCode() + f6.m_2.d(this.method, this.task.taskId.hashCode() * 31, 31)) * 31;
        SuspendLambda onFail = this.onFail;
        return hashCode + (onFail == null ? 0 : onFail.hashCode());
    }

    @Override
    public final String toString() {
        return "BackgroundPost(task=" + this.task + ", method=" + this.method + ", arg=" + this.arg + ", onFail=" + this.onFail + ')';
    }
}
