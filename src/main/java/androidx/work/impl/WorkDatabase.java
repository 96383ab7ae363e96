/*
 * Opens a version 1 SQLite database of work specs, their tags and their progress. t hands out the
 * one query helper built on it, and b opens the database. c, o and k begin a transaction, mark it
 * successful and end it. The transaction commits only if o runs between c and k; k without o rolls
 * it back.
 */
package androidx.work.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import records.WorkRecordQueries;

public class WorkDatabase extends SQLiteOpenHelper {
    /**
     * Built once per helper and returned by every t call.
     */
    private final WorkRecordQueries queries = new WorkRecordQueries(this);

    /**
     * The file name is fixed, so every instance in the process opens the same database file.
     */
    public WorkDatabase(Context context) { super(context, "androidx.work.workdb", null, 1); }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Untyped columns: SQLite keeps each value as written (ints, texts, blobs).
        db.execSQL("CREATE TABLE workspec(id PRIMARY KEY, state, worker_class_name, input, output, run_attempt_count DEFAULT 0,"
                + " generation DEFAULT 0, required_network_type, requires_charging, requires_device_idle, requires_battery_not_low,"
                + " requires_storage_not_low, trigger_content_update_delay, trigger_max_content_delay, content_uri_triggers,"
                + " initial_delay, interval_duration DEFAULT 0, flex_duration DEFAULT 0, backoff_policy DEFAULT 0,"
                + " backoff_delay_duration DEFAULT 30000, last_enqueue_time, period_count DEFAULT 0,"
                + " next_schedule_time_override DEFAULT 9223372036854775807, stop_reason DEFAULT 0, expedited, out_of_quota_policy)");
        // The compound key makes inserting the same tag and work spec pair a second time fail with
        // a constraint error instead of storing it twice.
        db.execSQL("CREATE TABLE worktag(tag, work_spec_id, PRIMARY KEY(tag, work_spec_id))");
        // At most one progress row per work spec.
        db.execSQL("CREATE TABLE workprogress(work_spec_id PRIMARY KEY, progress)");
    }

    /**
     * The version is always 1 in the constructor, so no upgrade is reached.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    public WorkRecordQueries t() { return queries; }

    // Before each access: opens the database (creating the tables the first time).
    public SQLiteDatabase b() { return getWritableDatabase(); }

    /**
     * b() opens the database on first use, so c alone is enough to start work.
     */
    public void c() { b().beginTransaction(); }

    public void o() { b().setTransactionSuccessful(); }

    public void k() { b().endTransaction(); }
}
