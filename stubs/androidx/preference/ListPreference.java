// Stands in for androidx.preference.ListPreference (its context and selected entry).
package androidx.preference;

import android.content.Context;

public class ListPreference extends Preference {
    private CharSequence entry;

    public ListPreference(Context context) { super(context); }

    /**
     * Returns only what setEntry stored; androidx's ListPreference derives its entry from the
     * current value and the entries array.
     */
    public CharSequence getEntry() { return entry; }

    public void setEntry(CharSequence entry) { this.entry = entry; }
}
