/*
 * Turns one of the app's own components on or off at runtime through the package manager, naming
 * it by the context's package and the given class.
 */
package components;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

public final class ComponentToggle {
    public static void setEnabled(Context ctx, Class<?> cls, boolean enabled) {
        // DONT_KILL_APP leaves the app's process running when the component's state changes.
        ctx.getPackageManager().setComponentEnabledSetting(new ComponentName(ctx, cls),
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
