/*
 * Computes a work's next run time by checking cases in order: an override for periodic works, then
 * backoff, then the one-time delay, then the period.
 */
package schedule;

public final class RunTimes {
    /** When an enqueued work may run next (ms since the epoch); periods at least 15 min, backoff at most 5 h. */
    public static long nextRunTime(boolean backedOff, int attempts, int backoffPolicy, long backoffDelay, long enqueued,
                                   int periodCount, boolean periodic, long initialDelay, long flex, long interval, long override) {
        // For example, periodCount 2, override 1000 and enqueued 0 give max(1000, 900000) =
        // 900000.
        if (override != Long.MAX_VALUE && periodic) return periodCount == 0 ? override : Math.max(override, enqueued + 900_000L);
        if (backedOff) {
            // policy 2 = linear, else exponential
            long delay = backoffPolicy == 2 ? backoffDelay * attempts : (long) Math.scalb((double) backoffDelay, attempts - 1);
            return enqueued + Math.min(delay, 18_000_000L);
        }
        if (!periodic) return enqueued + initialDelay;
        long t = enqueued + (periodCount == 0 ? initialDelay : interval);
        // Only the first period is pushed to the end of its flex window. With interval 3600000,
        // flex 900000 and initial delay 0, the result is enqueued + 2700000.
        return flex != interval && periodCount == 0 ? t + interval - flex : t;
    }
}
