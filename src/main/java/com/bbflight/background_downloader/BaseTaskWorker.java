package com.bbflight.background_downloader;

import android.content.Context;
import android.content.SharedPreferences;
import app.download.worker.*;
import app.downloader.BackgroundDownloaderPlugin;
import com.google.android.gms.internal.measurement.Z1_2;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.Job;
import work.WorkData;
import work.WorkerParameters;

/** The Java half of TaskWorker: fields, doWork and the suspend state machines h, j, m and w. */
public abstract class BaseTaskWorker extends work.Worker {
    static final Object S = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
    static final int MIN = Integer.MIN_VALUE;
    public static final String PROXY = "com.bbflight.background_downloader.config.proxy";
    public f1_2 task;
    public SharedPreferences prefs;
    public Q_2 taskError;
    public String responseBody, mimeType, charSet, notificationConfig;
    public Map<String, String> responseHeaders;
    public Integer responseStatusCode;
    public volatile boolean timedOut;
    Job timer;
    long lastProgress;

    public BaseTaskWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public WorkData doWork() {
        S6.w_2.INSTANCE.v(S6.E_2.b, (scope, c) -> h((TaskWorker) this, c));
        return WorkData.EMPTY;
    }

    static z6.c_2 cc(Continuation<?> c) {
        return c instanceof z6.c_2 ? (z6.c_2) c : z6.c_2.of(c);
    }

    static String json(f1_2 task) {
        return h7.b_2.d.b(f1_2.Companion.serializer(), task);
    }

    static List<Object> list(Object... items) {
        return new ArrayList<>(List.of(items));
    }

    /** The file of a task: base directory / directory / filename. */
    public static File file(Context ctx, f1_2 t) {
        return new File(dir(ctx, t), t.getFilename());
    }

    public static File dir(Context ctx, f1_2 t) {
        File base = switch (t.getBaseDirectory()) {
            case applicationDocuments -> ctx.getFilesDir();
            case temporary -> ctx.getCacheDir();
            case applicationSupport -> ctx.getNoBackupFilesDir();
            case applicationLibrary -> new File(ctx.getFilesDir(), "Library");
            case root -> new File("/");
        };
        return new File(base, t.getDirectory());
    }

    t1_2 failure(Throwable e) {
        if (isStopped()) return t1_2.canceled;
        taskError = new Q_2(e instanceof IOException ? ErrorType.connection : ErrorType.general, String.valueOf(e), -1);
        return t1_2.failed;
    }

    /** Main run: task from input, running, transfer, final status (TaskCompletionHandler), retry. */
    public static Object h(TaskWorker w, Continuation<?> completion) {
        WorkerStartContinuation c;
        if (completion instanceof WorkerStartContinuation x && (x.label & MIN) != 0) {
            c = x;
            c.label -= MIN;
        } else c = new WorkerStartContinuation(w, cc(completion));
        for (;;) {
            Object r = c.result;
            w = c.L$0 != null ? c.L$0 : w;
            Context ctx = w.getApplicationContext();
            switch (c.label) {
                case 0 -> {
                    Z1_2.A(r);
                    w.task = h7.b_2.d.a(f1_2.Companion.serializer(), w.getInputData().getString("Task"));
                    w.notificationConfig = w.getInputData().getString("notificationConfig");
                    c.L$0 = w;
                    c.label = 1;
                    r = TaskWorker.Companion.io(new DbContextReader(new q2.e_2(() -> J4.u0_2.w(ctx)), null), c);
                }
                case 1 -> {
                    Z1_2.A(r);
                    w.prefs = (SharedPreferences) r;
                    H6.r_2 ref = new H6.r_2();
                    ref.y = w;
                    S6.v_2 scope = c::getContext;
                    w.timer = (Job) new ScopedLauncher(ref, w.task.a, null).g(scope, c);
                    c.label = 2;
                    r = B3.h_2.r(ctx, w.task, c);
                }
                case 2 -> {
                    Z1_2.A(r);
                    if (r != PermissionStatus.granted) A_2.Q.remove(w.task.a);
                    c.label = 3;
                    r = TaskWorker.Companion.processStatusUpdate(w.task, t1_2.running, w.prefs, null, null, null, null, null, null, ctx, c);
                }
                case 3 -> {
                    Z1_2.A(r);
                    c.label = 4;
                    r = D0_2.INSTANCE.i(w.task, ctx, TaskRunState.running, c);
                }
                case 4 -> {
                    Z1_2.A(r);
                    c.label = 5;
                    try {
                        String proxy = w.prefs.getString(PROXY, null);
                        Proxy p = proxy == null ? null : new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
                                proxy.substring(0, proxy.lastIndexOf(':')), Integer.parseInt(proxy.substring(proxy.lastIndexOf(':') + 1))));
                        r = TaskWorker.Companion.io(new UrlConnectionOpener(new URL(w.task.getUrl()), p, null), c);
                    } catch (Exception e) {
                        c.label = 6;
                        r = w.failure(e);
                    }
                }
                case 5 -> {
                    c.label = 6;
                    try {
                        Z1_2.A(r);
                        r = j(w, r, c);
                    } catch (Throwable e) {
                        r = w.failure(e);
                    }
                }
                case 6 -> {
                    Z1_2.A(r);
                    c.I$0 = ((t1_2) r).ordinal();
                    w.timer.cancel(null);
                    c.label = 7;
                    r = new TaskCompletionHandler(w, (t1_2) r).run(c);
                }
                case 7 -> {
                    Z1_2.A(r);
                    if (c.I$0 != t1_2.failed.ordinal() || w.task.getRetriesRemaining() <= 0) return t6.t_2.a;
                    c.label = 8;
                    r = m(w, c);
                }
                case 8 -> {
                    Z1_2.A(r);
                    return t6.t_2.a;
                }
                default -> throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
            }
            if (r == S) return S;
            c.result = r;
        }
    }

    /** The transfer over an opened connection: headers and method from the task, then the worker's transfer. */
    public static Object j(TaskWorker w, Object conn, Continuation<?> completion) {
        TaskJobContinuation c;
        if (completion instanceof TaskJobContinuation x && (x.label & MIN) != 0) {
            c = x;
            c.label -= MIN;
        } else c = new TaskJobContinuation(w, cc(completion));
        Object r = c.result;
        try {
            if (c.label == 0) {
                HttpURLConnection h = (HttpURLConnection) conn;
                h.setRequestMethod(w.task.getHttpRequestMethod());
                w.task.getHeaders().forEach(h::setRequestProperty);
                c.L$0 = w;
                c.label = 1;
                return w.transfer(h, c);
            }
            w = c.L$0;
            Z1_2.A(r);
            return r;
        } catch (Throwable e) {
            return w.failure(e);
        }
    }

    /** Retry: one retry fewer, enqueued again on the task's channel. */
    public static Object m(TaskWorker w, Continuation<?> completion) {
        WorkerRetryContinuation c;
        if (completion instanceof WorkerRetryContinuation x && (x.label & MIN) != 0) {
            c = x;
            c.label -= MIN;
        } else c = new WorkerRetryContinuation(w, cc(completion));
        if (c.label == 0) {
            w.task.setRetriesRemaining(w.task.getRetriesRemaining() - 1);
            c.L$0 = w;
            c.label = 1;
            Object r = BackgroundDownloaderPlugin.enqueueTask(w.getApplicationContext(), w.task, w.notificationConfig,
                    null, new A_2(A_2.G.get(w.task.a)), 0, c);
            if (r == S) return S;
        } else Z1_2.A(c.result);
        return t6.t_2.a;
    }

    /** Progress (0..1) of a task of expected size: posted at most every 500 ms when its updates ask for it. */
    public final Object w(double progress, long expected, Object task, Continuation<?> completion) {
        WorkerWaitContinuation c;
        if (completion instanceof WorkerWaitContinuation x && (x.label & MIN) != 0) {
            c = x;
            c.label -= MIN;
        } else c = new WorkerWaitContinuation((TaskWorker) this, cc(completion));
        if (c.label == 0) {
            f1_2 t = (f1_2) task;
            long now = System.currentTimeMillis();
            if (t.getUpdates().ordinal() < T1_2.progress.ordinal() || now - lastProgress < 500) return t6.t_2.a;
            lastProgress = now;
            c.L$0 = (TaskWorker) this;
            c.L$1 = expected;
            c.L$2 = progress;
            c.label = 1;
            Object r = DownloaderDefaults.client.m(t, list(json(t), progress, expected), c);
            if (r == S) return S;
        } else Z1_2.A(c.result);
        c.L$0.setProgress(new WorkData(Map.of("progress", c.L$2, "expectedFileSize", c.L$1)));
        return t6.t_2.a;
    }
}
