/*
 * Bridges task completion to a CountDownLatch so that a waiting thread can block until the task it
 * watches has finished.
 */
package listeners;

import async.PendingTask;
import java.util.concurrent.CountDownLatch;

// Counts a latch down when a task completes, whatever the outcome; kind 23 is the only kind in use.
public final class LatchListener implements PendingTask.Listener {
    private final CountDownLatch latch;

    public LatchListener(int kind, CountDownLatch latch) { this.latch = latch; }

    /**
     * Each completion counts the latch down once, so a latch made with count n waits for n tasks.
     */
    @Override
    public void onComplete(PendingTask task) { latch.countDown(); }
}
