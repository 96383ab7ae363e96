package y2;

import java.util.LinkedHashSet;
import work.Worker;
import workexec.WorkRequest;

/** Builds a one-time work request: A is its spec, B its tags. */
public final class m_2 {
    public final p_2 A;
    public final LinkedHashSet<String> B = new LinkedHashSet<>();

    public m_2(Class<? extends Worker> workerClass) { A = new p_2(workerClass.getName()); }

    public WorkRequest w() { return new WorkRequest(A, B); }
}
