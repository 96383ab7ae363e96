/*
 * Mutable settings with defaults: no network needed (type 1), no other constraints, no delay,
 * empty input and r = 1. Only code in package y2 can construct one.
 */
package y2;

import java.util.Set;
import work.WorkConstraints;
import work.WorkData;

/** Work spec: e input, j constraints, g delay (ms), q expedited, r out-of-quota policy (1 = run non-expedited). */
public final class WorkSpec {
    public final String workerClassName;
    public WorkData e = WorkData.EMPTY;
    public WorkConstraints j = new WorkConstraints(1, false, false, false, false, -1L, -1L, Set.of());
    public long g;
    public boolean q;
    public int r = 1;

    WorkSpec(String workerClassName) { this.workerClassName = workerClassName; }
}
