/*
 * Runs one task inside a work.Worker. doWork blocks on the IO dispatcher while h decodes the task,
 * starts the timeout job and posts running. h then opens the connection and passes it to j, which
 * sets the method and headers and calls the subclass transfer. The status goes to
 * TaskCompletionHandler, and m re-enqueues a failure that has retries left. h, j, m and w are
 * suspend functions written as explicit state machines: each keeps its step in a continuation's
 * label, returns S when a call suspends, and is re-entered with the same continuation to carry on.
 */
package com.bbflight.background_downloader;

import android.content.Context;
import android.content.SharedPreferences;
import app.download.worker.*;
import app.downloader.BackgroundDownloaderPlugin;
import java.io.File;
import java.io.IOException;
import java.net.*;
import java.util.*;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import work.WorkData;
import work.WorkerParameters;

// The Java half of TaskWorker: its fields, doWork and the state machines h, j, m and w.
public abstract class BaseTaskWorker extends work.Worker {
    static final Object S = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
    /**
     * Flag bit in label. A continuation of the matching type with this bit set is reused as a
     * resume, and the bit is cleared before the step switch.
     */
    static final int MIN = Integer.MIN_VALUE;
    /**
     * Preference key for an optional proxy written as host:port, read in step 4 of h.
     */
    public static final String PROXY = "com.bbflight.background_downloader.config.proxy";
    public Task task;
    public SharedPreferences prefs;
    public TaskError taskError;
    public String responseBody, mimeType, charSet, notificationConfig;
    public Map<String, String> responseHeaders;
    public Integer responseStatusCode;
    public volatile boolean timedOut;
    /**
     * Job running TaskTimeout; h cancels it as soon as a status is known.
     */
    Job timer;
    long lastProgress;

    public BaseTaskWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public WorkData doWork() throws InterruptedException {
        // The work result is always empty; outcomes reach the client through status posts.
        BuildersKt.runBlocking(Dispatchers.getIO(), (scope, c) -> h((TaskWorker) this, c));
        return WorkData.EMPTY;
    }

    static String json(Task task) {
        return TaskKt.jsonFormat.encodeToString(Task.Companion.serializer(), task);
    }

    static List<Object> list(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    public static File dir(Context c, Task t) {
        // Indexed by BaseDirectory ordinal, so this order must match that enum: ordinal 1 picks
        // the cache dir, and 5 or more throws. An empty directory gives the base itself.
        File[] base = {c.getFilesDir(), c.getCacheDir(), c.getNoBackupFilesDir(), new File(c.getFilesDir(), "Library"), new File("/")};
        return new File(base[t.getBaseDirectory().ordinal()], t.getDirectory());
    }

    public static File file(Context c, Task t) {
        return new File(dir(c, t), t.getFilename());
    }

    /**
     * A stopped worker counts as canceled with no error set. Otherwise IOExceptions become
     * connection errors and anything else a general error, both with status failed.
     */
    TaskStatus failure(Throwable e) {
        if (isStopped()) return TaskStatus.canceled;
        taskError = new TaskError(e instanceof IOException ? ErrorType.connection : ErrorType.general, String.valueOf(e), -1);
        return TaskStatus.failed;
    }

    // Main run: task, prefs, timeout, permission, running, connection, transfer, final status, retry.
    public static Object h(TaskWorker w, Continuation<?> k) {
        WorkerStartContinuation c = k instanceof WorkerStartContinuation x && (x.label & MIN) != 0 ? x : new WorkerStartContinuation(w, k);
        c.label &= ~MIN;
        for (;;) {
            Object r = c.result;
            if (c.L$0 != null) w = c.L$0;
            Context ctx = w.getApplicationContext();
            // Step 0 has no prior result, and step 5 turns a failed result into a status itself;
            // every other step rethrows a failure.
            if (c.label != 0 && c.label != 5) ResultKt.throwOnFailure(r);
            // The label advances before the step runs, so a suspended step resumes into the next
            // one; a step that sets label itself jumps instead.
            switch (c.label++) {
                case 0 -> {
                    w.task = TaskKt.jsonFormat.decodeFromString(Task.Companion.serializer(), w.getInputData().getString("Task"));
                    w.notificationConfig = w.getInputData().getString("notificationConfig");
                    c.L$0 = w;
                    r = TaskWorker.Companion.io(new DbContextReader(new q2.DbContext(() -> androidx.preference.PreferenceManager.getDefaultSharedPreferences(ctx)), null), c);
                }
                case 1 -> {
                    w.prefs = (SharedPreferences) r;
                    Ref.ObjectRef ref = new Ref.ObjectRef();
                    ref.element = w;
                    // Started before the permission check, the status posts and the transfer, so
                    // the timeout covers all of them.
                    w.timer = (Job) new ScopedLauncher(ref, w.task.taskId, null).invoke((CoroutineScope) c::getContext, c);
                    r = B3.TaskStore.r(ctx, w.task, c);
                }
                case 2 -> {
                    if (r != PermissionStatus.granted) A_2.Q.remove(w.task.taskId);
                    r = TaskWorker.Companion.processStatusUpdate(w.task, TaskStatus.running, w.prefs, null, null, null, null, null, null, ctx, c);
                }
                case 3 -> r = Notifications.INSTANCE.i(w.task, ctx, TaskRunState.running, c);
                case 4 -> {
                    try {
                        String p = w.prefs.getString(PROXY, null);
                        int i = p == null ? 0 : p.lastIndexOf(':');
                        Proxy proxy = p == null ? null : new Proxy(Proxy.Type.HTTP, new InetSocketAddress(p.substring(0, i), Integer.parseInt(p.substring(i + 1))));
                        r = TaskWorker.Companion.io(new UrlConnectionOpener(new URL(w.task.getUrl()), proxy, null), c);
                    } catch (Exception e) {
                        // With label 6 and the failed status as r, the loop goes straight to
                        // completion and skips the transfer.
                        c.label = 6;
                        r = w.failure(e);
                    }
                }
                case 5 -> {
                    try {
                        ResultKt.throwOnFailure(r);
                        // j catches its own errors and returns a status, or S while transfer is
                        // suspended.
                        r = j(w, r, c);
                    } catch (Throwable e) {
                        r = w.failure(e);
                    }
                }
                case 6 -> {
                    c.I$0 = ((TaskStatus) r).ordinal();
                    w.timer.cancel(null);
                    r = new TaskCompletionHandler(w, (TaskStatus) r).run(c);
                }
                case 7 -> {
                    // Only a failed status with retries left reaches m. Example: retriesRemaining
                    // 2 re-enqueues with 1, while 0 ends the run.
                    if (c.I$0 != TaskStatus.failed.ordinal() || w.task.getRetriesRemaining() <= 0) return Unit.INSTANCE;
                    r = m(w, c);
                }
                case 8 -> {
                    return Unit.INSTANCE;
                }
                default -> throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
            }
            // A suspended step returns S up the chain. On resume the loop restarts at the stored
            // label, with the resumed value in c.result.
            if (r == S) return S;
            c.result = r;
        }
    }

    // The task's method and headers on the connection, then the worker's transfer.
    public static Object j(TaskWorker w, Object conn, Continuation<?> k) {
        TaskJobContinuation c = k instanceof TaskJobContinuation x && (x.label & MIN) != 0 ? x : new TaskJobContinuation(w, k);
        c.label &= ~MIN;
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
            ResultKt.throwOnFailure(c.result);
            return c.result;
        } catch (Throwable e) {
            // Errors from the method, the headers or the transfer become a status here, so step 5
            // of h gets a status either way.
            return w.failure(e);
        }
    }

    // Retry: enqueued again with one retry fewer.
    public static Object m(TaskWorker w, Continuation<?> k) {
        WorkerRetryContinuation c = k instanceof WorkerRetryContinuation x && (x.label & MIN) != 0 ? x : new WorkerRetryContinuation(w, k);
        c.label &= ~MIN;
        if (c.label == 0) {
            // Lowered before enqueueing, so the queued task carries the new count.
            // processStatusUpdate drops stored entries for a failed task only when this count is
            // 0.
            w.task.setRetriesRemaining(w.task.getRetriesRemaining() - 1);
            c.L$0 = w;
            c.label = 1;
            Object r = BackgroundDownloaderPlugin.enqueueTask(w.getApplicationContext(), w.task, w.notificationConfig, null, new A_2(A_2.G.get(w.task.taskId)), 0, c);
            if (r == S) return S;
        } else ResultKt.throwOnFailure(c.result);
        return Unit.INSTANCE;
    }

    // Progress (0..1): posted at most every 500 ms when the task's updates ask for it, never once stopped.
    public final Object w(double progress, long expected, Object task, Continuation<?> k) {
        WorkerWaitContinuation c = k instanceof WorkerWaitContinuation x && (x.label & MIN) != 0 ? x : new WorkerWaitContinuation((TaskWorker) this, k);
        c.label &= ~MIN;
        if (c.label == 0) {
            Task t = (Task) task;
            long now = System.currentTimeMillis();
            // Throttle example: with the last post at 1000 ms, a call at 1400 returns without
            // posting and a call at 1500 posts. Updates none and status never post.
            if (isStopped() || t.getUpdates().ordinal() < Updates.progress.ordinal() || now - lastProgress < 500) return Unit.INSTANCE;
            lastProgress = now;
            c.L$0 = (TaskWorker) this;
            c.L$1 = expected;
            c.L$2 = progress;
            c.label = 1;
            if (DownloaderDefaults.client.m(t, list(json(t), progress, expected), c) == S) return S;
        } else ResultKt.throwOnFailure(c.result);
        c.L$0.setProgress(new WorkData(Map.of("progress", c.L$2, "expectedFileSize", c.L$1)));
        return Unit.INSTANCE;
    }
}
