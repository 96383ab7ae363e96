/*
 * Collects string or NULL arguments for one SQL statement, then binds them all into a compiled
 * SQLiteProgram.
 */
package sqlquery;

import android.database.sqlite.SQLiteProgram;
import java.util.Arrays;

public final class BoundQuery {
    public final String sql;
    private final String[] args;

    private BoundQuery(String sql, int argCount) { this.sql = sql; args = new String[argCount]; }

    public static BoundQuery acquire(int argCount, String sql) { return new BoundQuery(sql, argCount); }

    /**
     * Indexes are 1-based like SQLite's, so index 1 fills args[0]; an index of 0 or above argCount
     * throws.
     */
    public void bindNull(int index) { args[index - 1] = null; }

    public void bindString(int index, String value) { args[index - 1] = value; }

    public void bindTo(SQLiteProgram p) {
        // Slots that were never set are still null, so they bind as NULL.
        for (int i = 0; i < args.length; i++) if (args[i] == null) p.bindNull(i + 1); else p.bindString(i + 1, args[i]);
    }

    /**
     * Clears the arguments but keeps sql, so the object can be bound again after new calls.
     */
    public void release() { Arrays.fill(args, null); }
}
