/*
 * Named channels, each writing to the platform log at a fixed priority under the tag
 * "Measurement".
 */
package measurement;

import android.text.TextUtils;
import android.util.Log;

/** Log channels under one tag; notice logs at DEBUG and values follow the message. */
public final class MeasurementLog {
    public final Channel error = new Channel(Log.ERROR), warn = new Channel(Log.WARN), notice = new Channel(Log.DEBUG),
            info = new Channel(Log.INFO), verbose = new Channel(Log.VERBOSE);

    public static final class Channel {
        private final int priority;

        Channel(int priority) { this.priority = priority; }

        /**
         * Log.println writes whatever Log.isLoggable would report for the tag.
         */
        public void log(String msg) { Log.println(priority, "Measurement", msg); }

        public void logValue(Object value, String msg) { with(msg, value); }

        public void logValues(Object v1, Object v2, String msg) { with(msg, v1, v2); }

        public void logFormatted(String msg, Object a, Object b, Object c) { with(msg, a, b, c); }

        /**
         * Appends ": " and then the values joined by ", ", so logValues(3, "x", "Sent") logs
         * "Sent: 3, x". A null value prints as "null".
         */
        private void with(String msg, Object... values) { log(msg + ": " + TextUtils.join(", ", values)); }
    }
}
