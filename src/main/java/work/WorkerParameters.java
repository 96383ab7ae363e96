/*
 * Values a Worker is built with. The fields other than workerClassName are package-private and
 * read by Worker, and database lets a worker save progress.
 */
package work;

import androidx.work.impl.WorkDatabase;
import java.util.Set;
import java.util.UUID;

public final class WorkerParameters {
    final UUID id;
    final WorkData input;
    final Set<String> tags;
    final WorkDatabase database;
    public final String workerClassName;

    public WorkerParameters(UUID id, WorkData input, Set<String> tags, String workerClassName, WorkDatabase database) {
        this.id = id; this.input = input; this.tags = tags; this.workerClassName = workerClassName; this.database = database;
    }
}
