package app.download.worker;

import android.content.Context;
import app.downloader.BackgroundDownloaderPlugin;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/** Downloader state shared by the plugin and the workers; an instance carries a background channel. */
public class A_2 {
    public g6.p_2 z;

    public A_2(g6.p_2 z) {
        this.z = z;
    }

    /** Default background channel. */
    public static g6.p_2 F;
    /** taskId -> background channel. */
    public static final Map<String, g6.p_2> G = new ConcurrentHashMap<>();
    /** Optional holding queue; null = none. */
    public static HoldingQueue V;
    /** Ids of canceled tasks. */
    public static final Set<String> M = ConcurrentHashMap.newKeySet();
    /** Ids of paused tasks. */
    public static final Set<String> K = ConcurrentHashMap.newKeySet();
    /** taskId -> notification config JSON. */
    public static final Map<String, String> Q = new ConcurrentHashMap<>();
    /** Ids of tasks that report progress. */
    public static final Set<String> P = ConcurrentHashMap.newKeySet();
    /** Guards the task map in prefs. */
    public static final ReentrantReadWriteLock S = new ReentrantReadWriteLock();
    public static U0_2 I = U0_2.asSetByTask;
    /** taskId -> running ParallelDownloadTaskWorker. */
    public static final Map<String, Object> N = new ConcurrentHashMap<>();
    /** The plugin enqueueTask delegates to; BackgroundDownloaderPlugin.instance holds the same value. */
    public static BackgroundDownloaderPlugin D;

    static {
        BackgroundDownloaderPlugin.instance = D = new BackgroundDownloaderPlugin(3);
    }

    /** Tasks held back before enqueueing; o guards it across a cancel. */
    public static class HoldingQueue {
        public final Map<String, Object> e = new ConcurrentHashMap<>();
        public final Set<String> f = ConcurrentHashMap.newKeySet();
        public final Lock o = new Lock();

        /** Removes the held ones of ids and returns them. */
        public List<String> f(Context context, Iterable<String> ids) {
            List<String> removed = new ArrayList<>();
            for (String id : ids) {
                if (f.remove(id)) {
                    e.remove(id);
                    removed.add(id);
                }
            }
            return removed;
        }

        public void g(f1_2 task) {
            f.remove(task.a);
            e.remove(task.a);
        }
    }

    public static final class Lock extends Semaphore {
        Lock() {
            super(1);
        }

        public void d() {
            acquireUninterruptibly();
        }

        public void f(Object owner) {
            release();
        }
    }
}
