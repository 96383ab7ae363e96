package com.bbflight.background_downloader;

import android.content.Context;
import app.download.worker.*;
import app.downloader.BackgroundDownloaderPlugin;
import com.google.android.gms.internal.measurement.Z1_2;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.Job;
import work.WorkerParameters;
import workexec.WorkRuntime;

/** Splits a download into chunk tasks (Range requests, enqueued as tasks), folds their statuses, joins the file. */
public class ParallelDownloadTaskWorker extends TaskWorker {
    public final CompletableDeferred<t1_2> finalStatus = CompletableDeferredKt.CompletableDeferred((Job) null);
    public final a7.d_2 chunkLock = a7.e_2.a();
    final List<h1_2> chunks = new ArrayList<>();
    final Ref.ObjectRef<Object> states = new Ref.ObjectRef<>();
    final Ref.IntRef version = new Ref.IntRef();
    d0.O_2 store;
    File storeFile;
    t1_2 done;
    long length;
    int next;

    public ParallelDownloadTaskWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Object transfer(HttpURLConnection conn, Continuation<? super t1_2> completion) throws ProtocolException {
        return i(conn, completion);
    }

    public void x() {
        cancelChunkTasks();
    }

    public void cancelChunkTasks() {
        WorkRuntime rt = WorkRuntime.d(getApplicationContext());
        for (h1_2 ch : chunks) rt.d.d(new z2.b_2(rt, "taskId=" + ch.task.a, 1));
    }

    @Override
    public void onStopped() {
        cancelChunkTasks();
        finalStatus.complete(t1_2.canceled);
    }

    /** HEAD for the size, chunks enqueued one by one, wait for the final status, then the file is joined. */
    public Object i(Object conn, Continuation<?> completion) throws ProtocolException {
        ParallelWorkerContinuation c;
        if (completion instanceof ParallelWorkerContinuation x && (x.label & MIN) != 0) {
            c = x;
            c.label -= MIN;
        } else c = new ParallelWorkerContinuation(this, cc(completion));
        Context ctx = getApplicationContext();
        for (;;) {
            Object r = c.result;
            switch (c.label) {
                case 0 -> {
                    HttpURLConnection h = (HttpURLConnection) conn;
                    h.setRequestMethod("HEAD");
                    t1_2 s = response(h, false);
                    if (s != t1_2.complete) return s;
                    length = h.getContentLengthLong();
                    int n = Math.max(1, task.getChunks());
                    for (int k = 0; k < n; k++) chunks.add(new h1_2(task, k, k * length / n, (k + 1) * length / n - 1));
                    storeFile = new File(ctx.getCacheDir(), task.a + ".chunks");
                    storeFile.delete();
                    store = new d0.O_2(storeFile, new HashMap<>());
                    A_2.N.put(task.a, this);
                    c.L$0 = this;
                    c.label = 1;
                    r = null;
                }
                case 1 -> {
                    if (next < chunks.size()) {
                        c.label = 2;
                        try {
                            r = BackgroundDownloaderPlugin.enqueueTask(ctx, chunks.get(next).task, null, null, null, 0x10, c);
                        } catch (Exception e) {
                            r = false;
                        }
                    } else {
                        c.label = 5;
                        r = finalStatus.await(c);
                    }
                }
                case 2 -> {
                    if (r instanceof Boolean ok && ok) {
                        next++;
                        c.label = 1;
                    } else {
                        c.label = 3;
                        r = new ChunkEnqueueFailureHandler(this).recordFailure(store, c);
                    }
                }
                case 3 -> {
                    Z1_2.A(r);
                    android.util.Log.i("TaskWorker", "Chunk states at failure: " + ((kotlin.Pair<?, ?>) r).getFirst());
                    c.label = 4;
                    r = new ChunkEnqueueFailureHandler(this).enqueueChunk(chunks.get(next), c);
                }
                case 4 -> {
                    Z1_2.A(r);
                    c.label = 5;
                    r = finalStatus.await(c);
                }
                case 5 -> {
                    Z1_2.A(r);
                    done = (t1_2) r;
                    c.label = 6;
                    r = new DownloadStateCoroutine().refreshPages(states, store, version, c);
                }
                case 6 -> {
                    Z1_2.A(r);
                    return join();
                }
                default -> throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
            }
            if (r == S) return S;
            c.result = r;
        }
    }

    /** Joins the chunk files (all stored complete) into the task's file when done is complete; removes the chunks. */
    t1_2 join() {
        A_2.N.remove(task.a);
        Context ctx = getApplicationContext();
        Map<?, ?> m = (Map<?, ?>) states.element;
        t1_2 s = done;
        try {
            if (s == t1_2.complete) {
                File dest = file(ctx, task);
                dest.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(dest)) {
                    for (h1_2 ch : chunks) {
                        if (!Integer.valueOf(t1_2.complete.ordinal()).equals(m.get(ch.task.a)))
                            throw new IOException("Chunk " + ch.task.a + " is not complete");
                        Files.copy(file(ctx, ch.task).toPath(), out);
                    }
                }
            }
        } catch (IOException e) {
            s = failure(e);
        }
        for (h1_2 ch : chunks) file(ctx, ch.task).delete();
        storeFile.delete();
        return s;
    }

    /** A chunk's status: stored (only when changed); a failed chunk fails the task, the last complete one completes it. */
    public Object y(Object id, Object status, Object error, Object body, Continuation<?> completion) {
        ParallelDownloadContinuation c;
        if (completion instanceof ParallelDownloadContinuation x && (x.label & MIN) != 0) {
            c = x;
            c.label -= MIN;
        } else c = new ParallelDownloadContinuation(this, cc(completion));
        for (;;) {
            Object r = c.result;
            switch (c.label) {
                case 0 -> {
                    h1_2 ch = chunks.stream().filter(k -> k.task.a.equals(id)).findFirst().orElse(null);
                    if (ch == null || finalStatus.isCompleted()) return t6.t_2.a;
                    int st = ((t1_2) status).ordinal();
                    c.L$0 = this;
                    c.L$1 = (String) id;
                    c.L$2 = ch;
                    c.L$3 = (String) body;
                    c.L$4 = (Q_2) error;
                    c.label = 1;
                    r = new DownloadStateCoroutine().updateStore(store, S6.E_2.b, (e, k) -> {
                        Map<Object, Object> m = new HashMap<>((Map<?, ?>) e.b);
                        m.put(id, st);
                        return m;
                    }, c);
                }
                case 1 -> {
                    Z1_2.A(r);
                    Map<?, ?> m = (Map<?, ?>) r;
                    t1_2 st = t1_2.values()[(Integer) m.get(c.L$1)];
                    long complete = chunks.stream().filter(k -> Integer.valueOf(t1_2.complete.ordinal()).equals(m.get(k.task.a))).count();
                    if (st == t1_2.failed || st == t1_2.notFound || st == t1_2.canceled) {
                        taskError = c.L$4 != null ? c.L$4 : new Q_2(ErrorType.general, "Chunk " + c.L$2.task.a + " ended " + st, -1);
                        responseBody = c.L$3;
                        cancelChunkTasks();
                        finalStatus.complete(st == t1_2.canceled ? st : t1_2.failed);
                        return t6.t_2.a;
                    }
                    if (complete == chunks.size()) finalStatus.complete(t1_2.complete);
                    if (st != t1_2.complete) return t6.t_2.a;
                    c.label = 2;
                    r = w((double) complete / chunks.size(), length, task, c);
                }
                case 2 -> {
                    Z1_2.A(r);
                    return t6.t_2.a;
                }
                default -> throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
            }
            if (r == S) return S;
            c.result = r;
        }
    }
}
