package t3;

import app.download.worker.*;
import com.google.android.gms.internal.measurement.Z1_2;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.coroutines.Continuation;

/** Client of the background channels: posts method(arg) to a task's channel under DownloaderDefaults.scope. */
public final class j_2 {
    static final Object S = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
    /** Failed posts kept for retry (at most keep, oldest dropped). */
    public final List<BackgroundPost> failed = new ArrayList<>();
    final int keep;

    public j_2(int keep) {
        this.keep = keep;
    }

    static z6.c_2 cc(Continuation<?> c) {
        return c instanceof z6.c_2 ? (z6.c_2) c : z6.c_2.of(c);
    }

    static g6.p_2 channel(f1_2 task) {
        g6.p_2 ch = A_2.G.get(task.a);
        return ch != null ? ch : A_2.F;
    }

    /** Re-sends the kept posts of task id (all when null), in order; returns how many went through. */
    public Object h(Object id, Continuation<?> completion) {
        ClientContinuation c;
        if (completion instanceof ClientContinuation x && (x.label & Integer.MIN_VALUE) != 0) {
            c = x;
            c.label -= Integer.MIN_VALUE;
        } else c = new ClientContinuation(this, cc(completion));
        if (c.label == 0) {
            c.L$0 = id;
            c.L$1 = DownloaderDefaults.scope;
            c.label = 1;
            if (c.L$1.lock(null, c) == S) return S;
        } else Z1_2.A(c.result);
        int sent = 0;
        try {
            for (Iterator<BackgroundPost> it = failed.iterator(); it.hasNext(); ) {
                BackgroundPost p = it.next();
                if (c.L$0 != null && !c.L$0.equals(p.task.a)) continue;
                channel(p.task).invokeMethod(p.method, p.arg);
                it.remove();
                sent++;
            }
        } catch (Exception e) {
            // the rest stays kept, in order
        } finally {
            c.L$1.unlock(null);
        }
        return sent;
    }

    /** Sends method(arg) on the task's channel; a failure keeps the post. Returns whether it went through. */
    public Object j(Object task, Object method, Object arg, Object onFail, Continuation<?> completion) {
        ClientSendContinuation c;
        if (completion instanceof ClientSendContinuation x && (x.label & Integer.MIN_VALUE) != 0) {
            c = x;
            c.label -= Integer.MIN_VALUE;
        } else c = new ClientSendContinuation(this, cc(completion));
        if (c.label == 0) {
            c.L$0 = (String) method;
            c.L$1 = arg;
            c.L$2 = new w1_2((f1_2) task, (G6.l_2) onFail);
            c.L$3 = channel((f1_2) task);
            c.L$4 = DownloaderDefaults.scope;
            c.label = 1;
            if (c.L$4.lock(null, c) == S) return S;
        } else Z1_2.A(c.result);
        try {
            c.L$3.invokeMethod(c.L$0, c.L$1);
            return true;
        } catch (Exception e) {
            android.util.Log.w("BackgroundDownloader", "Could not post " + c.L$0 + " of task " + c.L$2.task.a + ": " + e);
            if (failed.size() >= keep) failed.remove(0);
            failed.add(new BackgroundPost(c.L$2.task, c.L$0, (Serializable) c.L$1, c.L$2.onFail));
            return false;
        } finally {
            c.L$4.unlock(null);
        }
    }

    /** statusUpdate: args [taskJson, status ordinal (, final-state info)]. */
    public Object i(Object task, Object args, Continuation<?> completion) {
        ClientLookupContinuation c;
        if (completion instanceof ClientLookupContinuation x && (x.label & Integer.MIN_VALUE) != 0) {
            x.label -= Integer.MIN_VALUE;
            Z1_2.A(x.result);
            return x.result;
        }
        c = new ClientLookupContinuation(this, cc(completion));
        c.label = 1;
        return j(task, "statusUpdate", args, null, c);
    }

    /** progressUpdate: args [taskJson, progress, expectedFileSize]. */
    public Object m(Object task, Object args, Continuation<?> completion) {
        ClientOpenContinuation c;
        if (completion instanceof ClientOpenContinuation x && (x.label & Integer.MIN_VALUE) != 0) {
            x.label -= Integer.MIN_VALUE;
            Z1_2.A(x.result);
            return x.result;
        }
        c = new ClientOpenContinuation(this, cc(completion));
        c.label = 1;
        return j(task, "progressUpdate", args, null, c);
    }

    /** resumeData: args [taskJson, tempFilename, startByte, eTag]. */
    public Object l(Object task, Object args, Continuation<?> completion) {
        ClientCloseContinuation c;
        if (completion instanceof ClientCloseContinuation x && (x.label & Integer.MIN_VALUE) != 0) {
            x.label -= Integer.MIN_VALUE;
            Z1_2.A(x.result);
            return x.result;
        }
        c = new ClientCloseContinuation(this, cc(completion));
        c.label = 1;
        return j(task, "resumeData", args, null, c);
    }

    /** canResume: args [taskJson, whether the server takes Range requests]. */
    public Object n(Object task, Object args, Continuation<?> completion) {
        ClientCancelContinuation c;
        if (completion instanceof ClientCancelContinuation x && (x.label & Integer.MIN_VALUE) != 0) {
            x.label -= Integer.MIN_VALUE;
            Z1_2.A(x.result);
            return x.result;
        }
        c = new ClientCancelContinuation(this, cc(completion));
        c.label = 1;
        return j(task, "canResume", args, null, c);
    }
}
