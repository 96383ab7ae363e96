/*
 * Asks for the statuses of all works carrying a tag, answered later as a future.
 */
package p2;

import java.util.List;
import java.util.concurrent.Future;
import work.WorkStatus;

public interface WorkManager {
    Future<List<WorkStatus>> getWorkInfosByTag(String tag);
}
