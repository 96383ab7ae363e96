/*
 * Forwards each animation frame of a view's property animator to an UpdateListener. Setting the
 * listener replaces any earlier one on that animator.
 */
package viewsupport;

import android.view.View;
import records.UpdateListener;

public final class ViewHelper {
    // Every frame of the view's property animation is passed on to the listener.
    public static void setUpdateListener(View view, UpdateListener listener) {
        view.animate().setUpdateListener(a -> listener.onUpdate(view));
    }
}
