// Stand-in for the work library's receiver that updates the constraint proxies (BackgroundTask case 16).
package androidx.work.impl.background.systemalarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import app.task.BackgroundTask;

public class ConstraintProxyUpdateReceiver extends BroadcastReceiver {
    public static final String a = "ConstraintProxyUpdate";

    @Override
    public void onReceive(Context context, Intent intent) {
        PendingResult result = goAsync();
        // Runs on a new thread here, whereas the work library runs this update on its task
        // executor.
        new Thread(new BackgroundTask(intent, context, result, 16, true)).start();
    }
}
