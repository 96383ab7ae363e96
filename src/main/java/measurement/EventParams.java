/*
 * Holds an event's parameter Bundle; copyBundle returns a new, shallow Bundle.
 */
package measurement;

import android.os.Bundle;

public final class EventParams {
    public final Bundle bundle;

    public EventParams(Bundle bundle) { this.bundle = bundle; }

    public Bundle copyBundle() { return new Bundle(bundle); }
}
