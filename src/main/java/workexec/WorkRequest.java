package workexec;

import java.util.Set;
import java.util.UUID;
import y2.p_2;

public final class WorkRequest {
    public final UUID id = UUID.randomUUID();
    public final p_2 spec;
    public final Set<String> tags;

    public WorkRequest(p_2 spec, Set<String> tags) { this.spec = spec; this.tags = tags; }
}
