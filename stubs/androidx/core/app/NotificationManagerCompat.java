// Stands in for androidx.core.app.NotificationManagerCompat: hands on to Android's NotificationManager.
package androidx.core.app;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationManagerCompat {
    private final NotificationManager nm;

    private NotificationManagerCompat(Context c) { nm = c.getSystemService(NotificationManager.class); }

    public static NotificationManagerCompat from(Context c) { return new NotificationManagerCompat(c); }

    public void cancel(String tag, int id) { nm.cancel(tag, id); }
}
