/*
 * Mutable holder: original and current start null, and created starts as an empty list that the
 * run appends to.
 */
package records;

import com.google.android.gms.internal.measurement.b_2;
import java.util.ArrayList;

/** One edit run: the incoming event, its edited copy and the events the run created. */
public final class EditedEvents {
    public b_2 original, current;
    public ArrayList<b_2> created = new ArrayList<>();
}
