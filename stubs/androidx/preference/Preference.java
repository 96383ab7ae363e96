// Stands in for androidx.preference.Preference (its context and summary provider).
package androidx.preference;

import android.content.Context;

public class Preference {
    private final Context context;

    public Preference(Context context) { this.context = context; }

    public Context getContext() { return context; }

    public interface SummaryProvider<T extends Preference> {
        CharSequence provideSummary(T preference);
    }
}
