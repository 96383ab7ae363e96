/*
 * Immutable holder for one work's stored fields, filled by a single constructor call. Every field
 * is final, so a change means building a new record.
 */
package records;

import java.util.ArrayList;
import work.WorkConstraints;
import work.WorkData;

public final class WorkRecord {
    public final String id;
    public final WorkData output;
    public final WorkConstraints constraints;
    /**
     * state, backoffPolicy and stopReason are plain int codes copied as given; nothing here checks
     * their range.
     */
    public final int state, runAttemptCount, backoffPolicy, periodCount, generation, stopReason;
    public final long initialDelay, intervalDuration, flexDuration, backoffDelayDuration, lastEnqueueTime, nextScheduleTimeOverride;
    public final ArrayList tags, progress;

    /**
     * The constructor's parameter order differs from the field declaration order. Callers must
     * follow the constructor's sequence: id, state, output, the three delays, constraints, and so
     * on.
     */
    public WorkRecord(String id, int state, WorkData output, long initialDelay, long intervalDuration, long flexDuration,
                      WorkConstraints constraints, int runAttemptCount, int backoffPolicy, long backoffDelayDuration,
                      long lastEnqueueTime, int periodCount, int generation, long nextScheduleTimeOverride,
                      int stopReason, ArrayList tags, ArrayList progress) {
        this.id = id; this.state = state; this.output = output; this.constraints = constraints;
        this.initialDelay = initialDelay; this.intervalDuration = intervalDuration; this.flexDuration = flexDuration;
        this.runAttemptCount = runAttemptCount; this.backoffPolicy = backoffPolicy; this.backoffDelayDuration = backoffDelayDuration;
        this.lastEnqueueTime = lastEnqueueTime; this.periodCount = periodCount; this.generation = generation;
        this.nextScheduleTimeOverride = nextScheduleTimeOverride; this.stopReason = stopReason;
        // tags and progress are raw ArrayLists stored by reference, so later changes to the passed
        // lists show through the record.
        this.tags = tags; this.progress = progress;
    }
}
