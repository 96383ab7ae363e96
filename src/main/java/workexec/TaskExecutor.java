/*
 * Runs tasks on a cached pool of daemon threads, and delays tasks on a single timer thread.
 */
package workexec;

import java.util.concurrent.*;

public final class TaskExecutor {
    private static final ThreadFactory DAEMON = r -> {
        Thread t = new Thread(r, "work");
        // Daemon threads do not keep the JVM alive at exit.
        t.setDaemon(true);
        return t;
    };
    private final ExecutorService pool = Executors.newCachedThreadPool(DAEMON);
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(DAEMON);

    public void d(Runnable r) { pool.execute(r); }

    /**
     * The timer only hands the task to the pool, so a slow task never holds up other timed tasks.
     */
    void later(Runnable r, long ms) { timer.schedule(() -> d(r), ms, TimeUnit.MILLISECONDS); }
}
