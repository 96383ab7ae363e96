/*
 * w hands the builder's own A and B to the request without copying them. Each call makes a new
 * random id, so two w calls give two works that share one spec.
 */
package y2;

import java.util.LinkedHashSet;
import work.Worker;
import workexec.WorkRequest;

/** Builds a one-time work request: A is its spec, B its tags. */
public final class WorkRequestBuilder {
    public final WorkSpec A;
    public final LinkedHashSet<String> B = new LinkedHashSet<>();

    public WorkRequestBuilder(Class<? extends Worker> workerClass) { A = new WorkSpec(workerClass.getName()); }

    public WorkRequest w() { return new WorkRequest(A, B); }
}
