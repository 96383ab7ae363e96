/*
 * Runs a raw query on the work database, taking its SQL and argument values from a BoundQuery.
 */
package records;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import androidx.work.impl.WorkDatabase;
import sqlquery.BoundQuery;

public final class QueryHelper {
    // Binds in the cursor factory, so a null really binds NULL; copy is not needed.
    public static Cursor query(WorkDatabase db, BoundQuery query, boolean copy) {
        // The factory lambda binds the arguments into the compiled program q before the cursor is
        // built, which is why rawQueryWithFactory receives null selection arguments.
        return db.b().rawQueryWithFactory((d, driver, table, q) -> {
            query.bindTo(q);
            return new SQLiteCursor(driver, table, q);
        }, query.sql, null, null);
    }
}
