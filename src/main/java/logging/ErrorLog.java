/*
 * Writes error messages to the platform log under one fixed tag.
 */
package logging;

import android.util.Log;

public final class ErrorLog {
    public static final String TAG = "ErrorLog";

    // The message may be null (an exception without one).
    public static void error(String msg) { Log.e(TAG, String.valueOf(msg)); }
}
