/*
 * Sends reports one at a time through the transport and counts failed sends in a row. attempts
 * reads that count, and the next success resets it. rate and base are only stored here.
 */
package reporting;

import async.CompletionSource;
import java.util.concurrent.atomic.AtomicInteger;
import reports.Report;

// Sends crash reports to the transport; BackgroundTask case 11 sends one, then pauses the queue.
public class ReportQueue {
    // pendingCount: reports counted since the last send (case 11 resets it).
    public static class State { public final AtomicInteger pendingCount = new AtomicInteger(); }

    public final State state = new State();
    public final double rate; // sends per minute
    public final double base; // pause factor per failed send in a row
    private final ReportTransport transport;
    /**
     * Written in send and read in attempts, always under this object's monitor.
     */
    private int failures;

    public ReportQueue(ReportTransport transport, double rate, double base) {
        this.transport = transport;
        this.rate = rate;
        this.base = base;
    }

    // Completes the source with the report once the transport took it, or with the transport's error.
    public void send(Report report, CompletionSource source) {
        // The transport call runs outside the lock, so concurrent sends do not wait on each other;
        // only the counter update is synchronized. For example, fail, fail, succeed leaves
        // attempts at 0, while fail, fail leaves 2.
        try {
            transport.send(report);
            synchronized (this) { failures = 0; }
            source.task.setResult(report);
        } catch (Exception e) {
            synchronized (this) { failures++; }
            source.task.setException(e);
        }
    }

    // Failed sends in a row: the exponent of the pause.
    public synchronized int attempts() { return failures; }
}
