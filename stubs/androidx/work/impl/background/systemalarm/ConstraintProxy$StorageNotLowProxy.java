// Stand-in for the work library's StorageNotLowProxy receiver: a component whose enabled state case 16 sets.
package androidx.work.impl.background.systemalarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ConstraintProxy$StorageNotLowProxy extends BroadcastReceiver {
    /**
     * Empty in this stub; the work library's proxy sends its alarm service a constraints-changed
     * command.
     */
    @Override
    public void onReceive(Context context, Intent intent) {}
}
