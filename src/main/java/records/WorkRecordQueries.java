/*
 * Reads and writes the workspec, worktag and workprogress tables with raw SQL on the work
 * database. A work moves through insert (stored 0), claim (0 to 1, once only), finish (1 to 2 or
 * 3) or cancelByTag (0, 1 or 4 to 5). Each later step's WHERE clause checks the earlier state, so
 * a row that has already moved on is left alone. fillTags and fillProgress group child rows by
 * work id for callers that already know which ids they want.
 */
package records;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteStatement;
import androidx.work.impl.WorkDatabase;
import com.google.android.gms.internal.measurement.x1_2;
import java.util.*;
import java.util.function.Function;
import work.*;
import workexec.WorkRequest;

/** The work tables' queries; stored codes are one less than the program's (0 = enqueued). */
public final class WorkRecordQueries {
    public final WorkDatabase database;

    public WorkRecordQueries(WorkDatabase database) { this.database = database; }

    public void fillTags(HashMap<String, ArrayList<String>> map) { fill(map, "tag, work_spec_id FROM worktag", c -> c.getString(0)); }

    public void fillProgress(HashMap<String, ArrayList<WorkData>> map) {
        fill(map, "progress, work_spec_id FROM workprogress", c -> WorkData.fromBytes(c.getBlob(0)));
    }

    // Adds column 0 of each row to its work_spec_id's list, at most 999 ids per query.
    private <T> void fill(HashMap<String, ArrayList<T>> map, String from, Function<Cursor, T> value) {
        // The keys are copied into a list first so they can be cut into index ranges.
        List<String> ids = new ArrayList<>(map.keySet());
        // 999 is SQLite's default limit on bound parameters per statement. For example, 2500 ids
        // give batches of 999, 999 and 502.
        for (int i = 0; i < ids.size(); i += 999) {
            List<String> batch = ids.subList(i, Math.min(i + 999, ids.size()));
            String marks = String.join(",", Collections.nCopies(batch.size(), "?"));
            // Every returned work_spec_id came from the batch, so map.get always finds a list.
            // Each matching row adds one entry, and an id with no rows keeps its list as it was.
            try (Cursor c = database.b().rawQuery("SELECT " + from + " WHERE work_spec_id IN (" + marks + ")", batch.toArray(new String[0]))) {
                while (c.moveToNext()) map.get(c.getString(1)).add(value.apply(c));
            }
        }
    }

    /**
     * now becomes last_enqueue_time; the row starts at stored state 0 with empty output.
     */
    public void insert(WorkRequest request, long now) {
        var s = request.spec;
        var k = s.j;
        String id = request.id.toString();
        // The workspec insert and every tag insert run between c and k. o is reached only when all
        // of them succeeded, so a failure partway runs k without o.
        database.c();
        try {
            // Codes are shifted down by one to the stored form, so networkType 3 is stored as 2
            // and r = 1 as 0. WorkData.c throws if the input serializes to more than 10240 bytes,
            // which stops before o.
            database.b().execSQL("INSERT INTO workspec(id, state, worker_class_name, input, output, required_network_type,"
                    + " requires_charging, requires_device_idle, requires_battery_not_low, requires_storage_not_low,"
                    + " trigger_content_update_delay, trigger_max_content_delay, content_uri_triggers, initial_delay,"
                    + " last_enqueue_time, expedited, out_of_quota_policy) VALUES(?,0,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{id, s.workerClassName, WorkData.c(s.e), WorkData.c(WorkData.EMPTY), k.networkType - 1,
                            k.charging, k.deviceIdle, k.batteryNotLow, k.storageNotLow, k.updateDelay, k.maxDelay,
                            x1_2.triggerBytes(k.triggers), s.g, now, s.q, s.r - 1});
            for (String tag : request.tags) database.b().execSQL("INSERT INTO worktag(tag, work_spec_id) VALUES(?,?)", new Object[]{tag, id});
            database.o();
        } finally {
            database.k();
        }
    }

    public int state(String id) {
        // DatabaseUtils.longForQuery throws SQLiteDoneException when no row has the id, so callers
        // get an exception rather than a default.
        return (int) DatabaseUtils.longForQuery(database.b(), "SELECT state FROM workspec WHERE id=?", new String[]{id});
    }

    // Enqueued -> running (one more attempt); false when the row is no longer enqueued.
    public boolean claim(String id) {
        // The state=0 condition makes the claim atomic: of two callers, only one sees one changed
        // row, and the attempt count rises only for that one.
        try (SQLiteStatement st = database.b().compileStatement(
                "UPDATE workspec SET state=1, run_attempt_count=run_attempt_count+1 WHERE id=? AND state=0")) {
            st.bindString(1, id);
            return st.executeUpdateDelete() == 1;
        }
    }

    public WorkerParameters load(String id) {
        // A one-entry map seeds fillTags, so the work's tags come back in tags.get(id), an empty
        // list if it has none.
        HashMap<String, ArrayList<String>> tags = new HashMap<>(Map.of(id, new ArrayList<>()));
        fillTags(tags);
        try (Cursor c = database.b().rawQuery("SELECT worker_class_name, input FROM workspec WHERE id=?", new String[]{id})) {
            c.moveToNext();
            // Column 1 is the serialized input and column 0 the worker class name. The database is
            // passed along so the worker can write its progress.
            return new WorkerParameters(UUID.fromString(id), WorkData.fromBytes(c.getBlob(1)), new HashSet<>(tags.get(id)), c.getString(0), database);
        }
    }

    // A running row takes its end state and output; a cancelled one stays cancelled.
    public void finish(String id, int state, WorkData output) {
        // state is a stored code (2 or 3 from WorkProcessor). The output goes through WorkData.c,
        // which throws above 10240 bytes and then leaves the row at 1.
        database.b().execSQL("UPDATE workspec SET state=?, output=? WHERE id=? AND state=1", new Object[]{state, WorkData.c(output), id});
    }

    public void setProgress(String id, WorkData progress) {
        // Each call writes the whole progress value anew rather than merging it with earlier
        // progress.
        database.b().execSQL("INSERT OR REPLACE INTO workprogress(work_spec_id, progress) VALUES(?,?)", new Object[]{id, WorkData.c(progress)});
    }

    // Unfinished works (enqueued, running, blocked) with the tag become cancelled.
    public void cancelByTag(String tag) {
        // Rows that already ended in stored 2 or 3 keep their state, and calling again for the
        // same tag changes nothing more.
        database.b().execSQL("UPDATE workspec SET state=5 WHERE state IN (0,1,4) AND id IN (SELECT work_spec_id FROM worktag WHERE tag=?)", new Object[]{tag});
    }
}
