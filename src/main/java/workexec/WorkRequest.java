/*
 * Pairs a spec and a tag set under a random UUID made at construction; spec and tags are held by
 * reference.
 */
package workexec;

import java.util.Set;
import java.util.UUID;
import y2.WorkSpec;

public final class WorkRequest {
    public final UUID id = UUID.randomUUID();
    public final WorkSpec spec;
    public final Set<String> tags;

    public WorkRequest(WorkSpec spec, Set<String> tags) { this.spec = spec; this.tags = tags; }
}
