/*
 * Downloads one file as several byte-range chunk tasks. i sends HEAD for the size, builds the
 * chunks and registers this worker in A_2.N under the task id so chunk statuses can reach it. It
 * then enqueues the chunks in order and waits on finalStatus. Chunk statuses arrive through y,
 * which merges each chunk's status ordinal into store and settles finalStatus on the first failure
 * or once every chunk is complete. i then passes states and the store to refreshPages, and join
 * appends the chunk files in index order to the destination and deletes them and the store file.
 */
package com.bbflight.background_downloader;

import android.content.Context;
import app.download.worker.*;
import app.downloader.BackgroundDownloaderPlugin;
import java.io.*;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.nio.file.Files;
import java.util.*;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.*;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;
import work.WorkerParameters;
import workexec.WorkRuntime;

// Splits a download into chunk tasks (Range requests), folds their statuses and joins the file.
public class ParallelDownloadTaskWorker extends TaskWorker {
    /**
     * Only the first complete call takes effect, so whichever of y and onStopped settles it first
     * decides the outcome.
     */
    public final CompletableDeferred<TaskStatus> finalStatus = CompletableDeferredKt.CompletableDeferred((Job) null);
    public final Mutex chunkLock = MutexKt.Mutex(false);
    final List<ChunkTask> chunks = new ArrayList<>();
    /**
     * Passed to refreshPages after the final status; join reads its element as a map from chunk id
     * to status ordinal.
     */
    final Ref.ObjectRef<Object> states = new Ref.ObjectRef<>();
    d0.O_2 store;
    File storeFile;
    TaskStatus done;
    long length;
    int next;

    public ParallelDownloadTaskWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Object transfer(HttpURLConnection conn, Continuation<? super TaskStatus> k) throws ProtocolException {
        return i(conn, k);
    }

    public void x() {
        cancelChunkTasks();
    }

    public void cancelChunkTasks() {
        WorkRuntime rt = WorkRuntime.d(getApplicationContext());
        // Every created chunk is canceled by its taskId tag, whether or not it has been enqueued
        // yet.
        for (ChunkTask ch : chunks) rt.d.d(new z2.CancelByTag(rt, "taskId=" + ch.task.taskId, 1));
    }

    @Override
    public void onStopped() {
        cancelChunkTasks();
        finalStatus.complete(TaskStatus.canceled);
    }

    boolean is(Map<?, ?> m, ChunkTask ch, TaskStatus s) {
        return Integer.valueOf(s.ordinal()).equals(m.get(ch.task.taskId));
    }

    // HEAD for the size, chunks enqueued, final status awaited, file joined.
    public Object i(Object conn, Continuation<?> k) {
        ParallelWorkerContinuation c = k instanceof ParallelWorkerContinuation x && (x.label & MIN) != 0 ? x : new ParallelWorkerContinuation(this, k);
        c.label &= ~MIN;
        Context ctx = getApplicationContext();
        for (;;) {
            Object r = c.result;
            switch (c.label++) {
                case 0 -> {
                    HttpURLConnection h = (HttpURLConnection) conn;
                    try {
                        // The connection h opened is reused as a HEAD request; response skips the
                        // body on success.
                        h.setRequestMethod("HEAD");
                    } catch (ProtocolException e) {
                        throw new IllegalStateException(e);
                    }
                    TaskStatus s = response(h, false);
                    // A non-2xx HEAD ends the task before any chunk exists.
                    if (s != TaskStatus.complete) return s;
                    length = h.getContentLengthLong();
                    int n = Math.max(1, task.getChunks());
                    // Example: length 1000 in 3 chunks gives 0-332, 333-665 and 666-999. Ends are
                    // inclusive, so the ranges meet without overlap. A chunk count below 1 counts
                    // as 1.
                    for (int i = 0; i < n; i++) chunks.add(new ChunkTask(task, i, i * length / n, (i + 1) * length / n - 1));
                    storeFile = new File(ctx.getCacheDir(), task.taskId + ".chunks");
                    storeFile.delete();
                    store = new d0.O_2(storeFile, new HashMap<>());
                    // Registered before any enqueue, so the first chunk status finds its parent;
                    // join removes the entry.
                    A_2.N.put(task.taskId, this);
                    c.L$0 = this;
                    r = null;
                }
                case 1 -> {
                    if (next == chunks.size()) {
                        c.label = 5;
                        r = finalStatus.await(c);
                    } else try {
                        r = BackgroundDownloaderPlugin.enqueueTask(ctx, chunks.get(next).task, null, null, null, 0x10, c);
                    } catch (Exception e) {
                        r = false;
                    }
                }
                case 2 -> {
                    if (r instanceof Boolean ok && ok) {
                        next++;
                        c.label = 1;
                    } else r = new ChunkEnqueueFailureHandler(this).recordFailure(store, c);
                }
                case 3 -> {
                    ResultKt.throwOnFailure(r);
                    android.util.Log.i("TaskWorker", "Chunk states at failure: " + ((kotlin.Pair<?, ?>) r).getFirst());
                    // On this path i enqueues no further chunks itself and then waits in step 4.
                    r = new ChunkEnqueueFailureHandler(this).enqueueChunk(chunks.get(next), c);
                }
                case 4 -> {
                    ResultKt.throwOnFailure(r);
                    r = finalStatus.await(c);
                }
                case 5 -> {
                    ResultKt.throwOnFailure(r);
                    done = (TaskStatus) r;
                    // Both waiting paths meet here with done set; join then reads the states that
                    // refreshPages was given.
                    r = new DownloadStateCoroutine().refreshPages(states, store, new Ref.IntRef(), c);
                }
                case 6 -> {
                    ResultKt.throwOnFailure(r);
                    // Once chunks exist, join runs for every final status, so cleanup also happens
                    // on cancel or failure.
                    return join();
                }
                default -> throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
            }
            if (r == S) return S;
            c.result = r;
        }
    }

    TaskStatus join() {
        // Unregistered first, so later chunk statuses find no parent and are dropped.
        A_2.N.remove(task.taskId);
        Context ctx = getApplicationContext();
        TaskStatus s = done;
        file(ctx, task).getParentFile().mkdirs();
        if (s == TaskStatus.complete) try (OutputStream out = new FileOutputStream(file(ctx, task))) {
            for (ChunkTask ch : chunks) {
                // Each chunk must also be complete in states. A chunk that is not fails the join,
                // or yields canceled if the worker was stopped.
                if (!is((Map<?, ?>) states.element, ch, TaskStatus.complete)) throw new IOException("Chunk " + ch.task.taskId + " is not complete");
                Files.copy(file(ctx, ch.task).toPath(), out);
            }
        } catch (IOException e) {
            s = failure(e);
        }
        for (ChunkTask ch : chunks) file(ctx, ch.task).delete();
        storeFile.delete();
        return s;
    }

    // A chunk's status: a failed chunk fails the task, the last complete one completes it.
    public Object y(Object id, Object status, Object error, Object body, Continuation<?> k) {
        ParallelDownloadContinuation c = k instanceof ParallelDownloadContinuation x && (x.label & MIN) != 0 ? x : new ParallelDownloadContinuation(this, k);
        c.label &= ~MIN;
        for (;;) {
            Object r = c.result;
            switch (c.label++) {
                case 0 -> {
                    // Unknown chunk ids are ignored, and so is any status that arrives after
                    // finalStatus is settled.
                    ChunkTask ch = chunks.stream().filter(x -> x.task.taskId.equals(id)).findFirst().orElse(null);
                    if (ch == null || finalStatus.isCompleted()) return Unit.INSTANCE;
                    int st = ((TaskStatus) status).ordinal();
                    c.L$0 = this;
                    c.L$1 = (String) id;
                    c.L$2 = ch;
                    c.L$3 = (String) body;
                    c.L$4 = (TaskError) error;
                    r = new DownloadStateCoroutine().updateStore(store, Dispatchers.getIO(), (e, kk) -> {
                        // The current mapping is copied rather than changed in place, and the copy
                        // is returned as the new store value.
                        Map<Object, Object> m = new HashMap<>((Map<?, ?>) e.b);
                        // a chunk's final status stays: its 'enqueued' can be posted after its 'complete'
                        m.merge(id, st, (old, now) -> TaskStatus.values()[(Integer) old].isFinal() ? old : now);
                        return m;
                    }, c);
                }
                case 1 -> {
                    ResultKt.throwOnFailure(r);
                    Map<?, ?> m = (Map<?, ?>) r;
                    // Read back from the merged map, so a late non-final status after a final one
                    // counts as the final one.
                    TaskStatus st = TaskStatus.values()[(Integer) m.get(c.L$1)];
                    long complete = chunks.stream().filter(x -> is(m, x, TaskStatus.complete)).count();
                    if (st == TaskStatus.failed || st == TaskStatus.notFound || st == TaskStatus.canceled) {
                        // Example: a notFound chunk abc-1 with no error gives the parent a general
                        // error, Chunk abc-1 ended notFound, and a failed final status; only
                        // canceled passes through as canceled.
                        taskError = c.L$4 != null ? c.L$4 : new TaskError(ErrorType.general, "Chunk " + c.L$2.task.taskId + " ended " + st, -1);
                        responseBody = c.L$3;
                        cancelChunkTasks();
                        finalStatus.complete(st == TaskStatus.canceled ? st : TaskStatus.failed);
                        return Unit.INSTANCE;
                    }
                    // Counted over distinct chunk ids, so a repeated complete is not counted
                    // twice; the last distinct complete completes the task.
                    if (complete == chunks.size()) finalStatus.complete(TaskStatus.complete);
                    if (st != TaskStatus.complete) return Unit.INSTANCE;
                    // Progress is posted only when a chunk completes, as completed chunks over all
                    // chunks: the second of 4 posts 0.5, subject to the throttle in w.
                    r = w((double) complete / chunks.size(), length, task, c);
                }
                case 2 -> {
                    ResultKt.throwOnFailure(r);
                    return Unit.INSTANCE;
                }
                default -> throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
            }
            if (r == S) return S;
            c.result = r;
        }
    }
}
