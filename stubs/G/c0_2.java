// Stand-in for the notification-manager compat class: hands on to Android's NotificationManager.
package G;

import android.app.NotificationManager;
import android.content.Context;

public final class c0_2 {
    private final NotificationManager nm;

    public c0_2(Context c) { nm = c.getSystemService(NotificationManager.class); }

    public void b(int id, String tag) { nm.cancel(tag, id); }
}
