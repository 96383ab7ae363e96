/*
 * Read-only snapshot of one work as returned by getWorkInfosByTag: its state, tags, output,
 * progress, attempt counts and scheduling fields. Its state codes are the stored ones plus one, so
 * a row stored as 5 after cancelByTag shows b = 6.
 */
package work;

import java.util.Set;
import java.util.UUID;

/** b = state: 1 enqueued, 2 running, 3 succeeded, 4 failed, 5 blocked, 6 cancelled. */
public final class WorkStatus {
    public final UUID id;
    public final Set<String> tags;
    public final WorkData output, progress;
    public final WorkConstraints constraints;
    public final Periodicity periodicity;
    public final int b, runAttemptCount, generation, stopReason;
    public final long initialDelay, nextRunTime;

    public WorkStatus(UUID id, int state, Set<String> tags, WorkData output, WorkData progress, int runAttemptCount,
                      int generation, WorkConstraints constraints, long initialDelay, Periodicity periodicity,
                      long nextRunTime, int stopReason) {
        this.id = id; this.b = state; this.tags = tags; this.output = output; this.progress = progress;
        this.runAttemptCount = runAttemptCount; this.generation = generation; this.constraints = constraints;
        this.initialDelay = initialDelay; this.periodicity = periodicity; this.nextRunTime = nextRunTime;
        this.stopReason = stopReason;
    }
}
