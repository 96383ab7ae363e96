/*
 * Each public method is a suspend function written by hand as a state machine over its own
 * continuation class. The first call stores its arguments in the L$ fields, sets label to 1 and
 * locks DownloaderDefaults.scope, returning S if it must wait; the resumed call then skips
 * straight to the work. j does the posting and keeps failed posts; i, m, l and n only fix the
 * method name and unwrap j's result; h resends the kept posts. Both h and j touch failed only
 * while holding that lock.
 */
package t3;

import app.download.worker.*;
import java.io.Serializable;
import java.util.*;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

// Client of the background channels: posts method(args) to a task's channel under DownloaderDefaults.scope.
public final class ChannelClient {
    /**
     * The marker a suspending call returns when it will resume later; returning it passes the wait
     * up to the caller.
     */
    static final Object S = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
    /**
     * A label with this bit set marks a continuation of the same method coming back to it, so its
     * saved state is reused.
     */
    static final int MIN = Integer.MIN_VALUE;
    // failed posts kept for retry (at most keep)
    public final List<BackgroundPost> failed = new ArrayList<>();
    final int keep;

    public ChannelClient(int keep) {
        this.keep = keep;
    }

    static g6.MethodChannel channel(Task task) {
        // With null as the first argument, the channel is chosen from the taskId alone.
        return A_2.D.getBackgroundChannel(null, task.taskId);
    }

    static Object result(Object r) {
        // A failed Result is thrown here; a successful one is returned unchanged as the method's
        // value.
        ResultKt.throwOnFailure(r);
        return r;
    }

    // Re-sends the kept posts of task id (all when null) in order.
    public Object h(Object id, Continuation<?> k) {
        // Any other continuation, or one without the bit, starts a fresh call at label 0.
        ClientContinuation c = k instanceof ClientContinuation x && (x.label & MIN) != 0 ? x : new ClientContinuation(this, k);
        // Label 0 is the first entry. A resumed call has label 1 and instead rethrows any failure
        // from taking the lock.
        if (c.label == 0) {
            c.L$0 = id;
            c.L$1 = DownloaderDefaults.scope;
            c.label = 1;
            if (c.L$1.lock(null, c) == S) return S;
        } else ResultKt.throwOnFailure(c.result);
        try {
            // An explicit iterator allows removing sent posts while looping. A null id resends
            // every task's posts, in the order they failed.
            for (Iterator<BackgroundPost> it = failed.iterator(); it.hasNext(); ) {
                BackgroundPost p = it.next();
                if (c.L$0 == null || c.L$0.equals(p.task.taskId)) {
                    // A post is removed only after invokeMethod returns, so the post that throws
                    // stays kept along with the ones after it.
                    channel(p.task).invokeMethod(p.method, p.arg);
                    it.remove();
                }
            }
        } catch (Exception e) {
            // the rest stay kept
        } finally {
            // Runs on every path once the lock is held, including an exception from the loop.
            c.L$1.unlock(null);
        }
        return Unit.INSTANCE;
    }

    // Sends method(arg) on the task's channel; a failed post is kept.
    public Object j(Object task, Object method, Object arg, Object onFail, Continuation<?> k) {
        ClientSendContinuation c = k instanceof ClientSendContinuation x && (x.label & MIN) != 0 ? x : new ClientSendContinuation(this, k);
        if (c.label == 0) {
            // The arguments live in the continuation so they survive a suspension while waiting
            // for the lock. The channel is looked up before locking.
            c.L$0 = (String) method;
            c.L$1 = arg;
            c.L$2 = new PendingPost((Task) task, (Function1) onFail);
            c.L$3 = channel((Task) task);
            c.L$4 = DownloaderDefaults.scope;
            // If the lock is busy, S goes back up the call chain and the call later re-enters with
            // label 1.
            c.label = 1;
            if (c.L$4.lock(null, c) == S) return S;
        } else ResultKt.throwOnFailure(c.result);
        try {
            c.L$3.invokeMethod(c.L$0, c.L$1);
            return true;
        } catch (Exception e) {
            android.util.Log.w("BackgroundDownloader", "Could not post " + c.L$0 + " of " + c.L$2.task.taskId + ": " + e);
            // With keep 2 and two posts already kept, a third failure drops the oldest, so the
            // list holds the latest two.
            if (failed.size() >= keep) failed.remove(0);
            failed.add(new BackgroundPost(c.L$2.task, c.L$0, (Serializable) c.L$1, c.L$2.onFail));
            return false;
        } finally {
            c.L$4.unlock(null);
        }
    }

    /**
     * i, m, l and n share one pattern and differ only in the method name: statusUpdate here, then
     * progressUpdate, resumeData and canResume.
     */
    public Object i(Object task, Object args, Continuation<?> k) {
        // When j finishes, it resumes this wrapper, which comes back with the bit set. It then
        // returns j's Boolean (or throws its failure) instead of posting again.
        if (k instanceof ClientLookupContinuation x && (x.label & MIN) != 0) return result(x.result);
        // None of the four wrappers passes an onFail callback.
        return j(task, "statusUpdate", args, null, new ClientLookupContinuation(this, k));
    }

    public Object m(Object task, Object args, Continuation<?> k) {
        if (k instanceof ClientOpenContinuation x && (x.label & MIN) != 0) return result(x.result);
        return j(task, "progressUpdate", args, null, new ClientOpenContinuation(this, k));
    }

    public Object l(Object task, Object args, Continuation<?> k) {
        if (k instanceof ClientCloseContinuation x && (x.label & MIN) != 0) return result(x.result);
        return j(task, "resumeData", args, null, new ClientCloseContinuation(this, k));
    }

    public Object n(Object task, Object args, Continuation<?> k) {
        if (k instanceof ClientCancelContinuation x && (x.label & MIN) != 0) return result(x.result);
        return j(task, "canResume", args, null, new ClientCancelContinuation(this, k));
    }
}
