// Stand-in for the notification-manager compat class: hands on to Android's NotificationManager.
package G;

import android.app.NotificationManager;
import android.content.Context;

public final class c0_2 {
    private final NotificationManager manager;

    public c0_2(Context context) {
        manager = context.getSystemService(NotificationManager.class);
    }

    /** Cancels notification id (with tag, may be null). */
    public void b(int id, String tag) {
        manager.cancel(tag, id);
    }
}
