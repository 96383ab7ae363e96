/*
 * Immutable set of run conditions for a work. WorkRecordQueries.insert copies them into workspec
 * columns, and WorkRuntime.check reads networkType to decide when to start. networkType is stored
 * one lower in the database, so 3 becomes 2.
 */
package work;

import android.net.Uri;
import java.util.Set;

/** What a work needs to run; networkType: 1 none, 2 connected, 3 unmetered. */
public final class WorkConstraints {
    public final int networkType;
    public final boolean charging, deviceIdle, batteryNotLow, storageNotLow;
    /**
     * WorkSpec's default passes -1 for both delays and an empty trigger set.
     */
    public final long updateDelay, maxDelay;
    public final Set<?> triggers;

    public WorkConstraints(int networkType, boolean charging, boolean deviceIdle, boolean batteryNotLow,
                           boolean storageNotLow, long updateDelay, long maxDelay, Set<?> triggers) {
        this.networkType = networkType; this.charging = charging; this.deviceIdle = deviceIdle;
        this.batteryNotLow = batteryNotLow; this.storageNotLow = storageNotLow;
        this.updateDelay = updateDelay; this.maxDelay = maxDelay; this.triggers = triggers;
    }

    /**
     * Pairs a URI with a descendants flag; both are fixed once built.
     */
    public static final class Trigger {
        public final Uri uri;
        public final boolean descendants;

        public Trigger(Uri uri, boolean descendants) { this.uri = uri; this.descendants = descendants; }
    }
}
