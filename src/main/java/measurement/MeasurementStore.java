/*
 * Opens or creates the engine's private database and its tables, then gives the engine row-level
 * operations on them. The engine's upload pass reads the queue rows and turns them into
 * QueuedBatch objects. Properties are upserted and deleted by (app_id, name), and events are
 * inserted. The store shares the engine's app and its worker-thread check.
 */
package measurement;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/** The engine's SQLite database: the upload queue, properties per (app_id, name) and events. */
public final class MeasurementStore extends MeasurementApp.Part {
    private final MeasurementEngine engine;
    private final SQLiteDatabase db;
    public final MeasurementApp app;

    MeasurementStore(MeasurementEngine engine, Context context) {
        this.engine = engine;
        app = engine.app;
        // The database is opened synchronously in the constructor, on whichever thread builds the
        // engine.
        db = context.openOrCreateDatabase("measurement.db", Context.MODE_PRIVATE, null);
        // IF NOT EXISTS makes reopening idempotent, and an existing table is left as it is.
        db.execSQL("CREATE TABLE IF NOT EXISTS upload_queue (app_id TEXT, measurement_batch BLOB, upload_uri TEXT, upload_headers TEXT,"
                + " upload_type INTEGER, retry_count INTEGER DEFAULT 0, creation_timestamp INTEGER, associated_row_id INTEGER, last_upload_timestamp INTEGER)");
        for (String table : new String[]{"conditional_properties", "user_properties"}) {
            // The composite primary key makes (app_id, name) unique, which put's CONFLICT_REPLACE
            // relies on.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (app_id TEXT, name TEXT, value TEXT, PRIMARY KEY (app_id, name))");
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS events (app_id TEXT, name TEXT, origin TEXT, timestamp INTEGER, params TEXT)");
    }

    /**
     * Delegates to the engine's check that the caller is on the worker thread.
     */
    public void checkOnWorkerThread() { engine.checkOnWorker(); }

    /**
     * Fails once the database has been closed.
     */
    public void checkReady() {
        if (!db.isOpen()) throw new IllegalStateException("Database not open");
    }

    public SQLiteDatabase database() { return db; }

    public QueuedBatch buildQueuedBatch(String appId, long rowId, byte[] batch, String uploadUri, String uploadHeaders, int uploadType,
            int retryCount, long associatedRowId, long lastUploadTimestamp) {
        return new QueuedBatch(appId, rowId, batch, uploadUri, uploadHeaders, associatedRowId);
    }

    /**
     * rowid is SQLite's implicit row key. A null rowId binds the text "null", which matches no
     * row.
     */
    public void deleteQueuedBatch(Long rowId) { db.delete("upload_queue", "rowid=?", new String[]{String.valueOf(rowId)}); }

    public void incrementRetryCount(Long rowId) {
        // The count is incremented in SQL, so no read is needed, and an unknown rowid updates
        // nothing.
        db.execSQL("UPDATE upload_queue SET retry_count=retry_count+1 WHERE rowid=?", new Object[]{rowId});
    }

    void put(String table, String appId, String name, Object value) {
        ContentValues values = new ContentValues();
        values.put("app_id", appId);
        values.put("name", name);
        // Every value is stored as its String.valueOf text: 5 becomes "5", true becomes "true" and
        // null becomes "null".
        values.put("value", String.valueOf(value));
        // CONFLICT_REPLACE deletes the old row for the same (app_id, name) and inserts the new
        // one, so a second put replaces the value.
        db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Deleting a name that is not there removes nothing and does not fail.
     */
    void remove(String table, String appId, String name) { db.delete(table, "app_id=? AND name=?", new String[]{appId, name}); }
}
