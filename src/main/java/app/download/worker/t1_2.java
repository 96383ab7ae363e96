package app.download.worker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

// TaskStatus; ordinals are the wire codes (canceled = 5).
public enum t1_2 {
    enqueued, running, complete, notFound, failed, canceled, waitingToRetry, paused;

    public static final EnumEntries<t1_2> I = EnumEntriesKt.enumEntries(values());

    public boolean isFinal() {
        return this == complete || this == notFound || this == failed || this == canceled;
    }
}
