// Stand-in for the preference library's manager: the default shared preferences of a context.
package J4;

import android.content.Context;
import android.content.SharedPreferences;

public final class u0_2 {
    public static SharedPreferences w(Context c) {
        return c.getSharedPreferences(c.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }
}
