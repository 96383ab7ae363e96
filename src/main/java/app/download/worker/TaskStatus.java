/*
 * Task lifecycle states; stored chunk states and posted status updates carry these ordinals, so
 * the order of the constants matters.
 */
package app.download.worker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

// TaskStatus; ordinals are the wire codes (canceled = 5).
public enum TaskStatus {
    enqueued, running, complete, notFound, failed, canceled, waitingToRetry, paused;

    public static final EnumEntries<TaskStatus> I = EnumEntriesKt.enumEntries(values());

    /**
     * y never lets a later status replace a stored status for which this is true.
     */
    public boolean isFinal() {
        return this == complete || this == notFound || this == failed || this == canceled;
    }
}
