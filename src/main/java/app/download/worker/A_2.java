package app.download.worker;

import android.content.Context;
import app.downloader.BackgroundDownloaderPlugin;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.locks.ReentrantReadWriteLock;

// Downloader state shared by the plugin and the workers; an instance carries an override channel z.
public class A_2 {
    public g6.MethodChannel z;
    public A_2(g6.MethodChannel z) { this.z = z; }

    public static g6.MethodChannel F;
    public static final Map<String, g6.MethodChannel> G = new ConcurrentHashMap<>();
    public static HoldingQueue V;
    public static final Set<String> M = ConcurrentHashMap.newKeySet(), K = ConcurrentHashMap.newKeySet(), P = ConcurrentHashMap.newKeySet();
    public static final Map<String, String> Q = new ConcurrentHashMap<>();
    public static final ReentrantReadWriteLock S = new ReentrantReadWriteLock();
    /**
     * Starts as asSetByTask; EnqueueExample changes it for a while and then puts this value back.
     */
    public static RequireWiFi I = RequireWiFi.asSetByTask;
    public static final Map<String, Object> N = new ConcurrentHashMap<>();
    public static BackgroundDownloaderPlugin D;
    static { BackgroundDownloaderPlugin.instance = D = new BackgroundDownloaderPlugin(3); }

    public static class HoldingQueue {
        public final Map<String, Object> e = new ConcurrentHashMap<>();
        public final Set<String> f = ConcurrentHashMap.newKeySet();
        public final Lock o = new Lock();

        public List<String> f(Context context, Iterable<String> ids) {
            List<String> held = new ArrayList<>();
            // Only ids still in f are taken; each is removed from f and e and returned. A second
            // call with the same ids therefore returns an empty list.
            for (String id : ids) if (f.remove(id)) { e.remove(id); held.add(id); }
            return held;
        }

        /**
         * Removes the task from both collections, whether or not it was held.
         */
        public void g(Task task) { f.remove(task.taskId); e.remove(task.taskId); }
    }

    public static final class Lock extends Semaphore {
        /**
         * With a single permit, d blocks until it gets the permit and ignores interrupts, and f
         * gives the permit back without using owner.
         */
        Lock() { super(1); }
        public void d() { acquireUninterruptibly(); }
        public void f(Object owner) { release(); }
    }
}
