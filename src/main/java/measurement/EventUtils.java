/*
 * Converts between event forms. It turns a Bundle into a plain map that logEvent stores as JSON,
 * and it turns a b_2 event from the edit runtime into a LoggedEvent by rebuilding a Bundle from
 * the event's c entries.
 */
package measurement;

import android.os.Bundle;
import com.google.android.gms.internal.measurement.b_2;
import java.util.HashMap;
import java.util.Map;

public final class EventUtils extends MeasurementApp.Part {
    // dropNulls leaves out keys whose value is null.
    public static HashMap<String, Object> toParamMap(boolean dropNulls, Bundle bundle) {
        HashMap<String, Object> map = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // With dropNulls false, null values stay in the map as null entries. logEvent passes
            // true, so the stored JSON never has null members.
            if (value != null || !dropNulls) map.put(key, value);
        }
        return map;
    }

    // Maps the name back to its internal one; events out of the edit runtime get origin "app".
    public static LoggedEvent toEvent(b_2 event) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> e : event.c.entrySet()) {
            Object v = e.getValue();
            // Doubles and floats are stored as doubles and other Numbers as longs, so Integer 3
            // becomes 3L and a fractional BigDecimal loses its fraction. Anything else is stored
            // as its string, and a null stays a null string.
            if (v instanceof Double || v instanceof Float) bundle.putDouble(e.getKey(), ((Number) v).doubleValue());
            else if (v instanceof Number) bundle.putLong(e.getKey(), ((Number) v).longValue());
            else bundle.putString(e.getKey(), v == null ? null : v.toString());
        }
        // TO_NAMES is passed as the source array, so "campaign" maps back to "_cmp". A name that
        // is not in the array keeps its own value.
        String name = EventNameMapper.map(event.a, EventNameMapper.TO_NAMES, EventNameMapper.FROM_NAMES);
        return new LoggedEvent(name == null ? event.a : name, new EventParams(bundle), "app", event.b);
    }
}
