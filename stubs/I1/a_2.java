// Stands in for the preference library's summary provider interface.
package I1;

import androidx.preference.Preference;

public interface a_2 {
    CharSequence b(Preference preference);
}
