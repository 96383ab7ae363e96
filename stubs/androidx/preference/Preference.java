// Stands in for androidx.preference.Preference (only its context y).
package androidx.preference;

import android.content.Context;

public class Preference {
    public final Context y;

    public Preference(Context context) { y = context; }
}
