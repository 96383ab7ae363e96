/*
 * Both methods return the running platform's API level from Build.VERSION.SDK_INT.
 */
package B0;

import android.os.Build;

public final class BuildInfo {
    public static int x() { return Build.VERSION.SDK_INT; }

    // The platform's SDK version: the plainest source is the same API level.
    public static int b() { return Build.VERSION.SDK_INT; }
}
