/*
 * One shared instance hands messages straight to android.util.Log at debug level.
 */
package work;

import android.util.Log;

// The work scheduler's logger.
public class WorkLog {
    private static final WorkLog INSTANCE = new WorkLog();

    public static WorkLog get() { return INSTANCE; }

    public void debug(String tag, String msg) { Log.d(tag, msg); }
}
