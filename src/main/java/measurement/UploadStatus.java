/*
 * A final result for one queued row: rowId names the upload_queue row and signalRowId the row
 * associated with it.
 */
package measurement;

/** A client's result for a queued batch: status 1 = success, 3 = server backoff, other = failure. */
public final class UploadStatus {
    public final long rowId, signalRowId;
    public final int status;

    public UploadStatus(long rowId, int status, long signalRowId) { this.rowId = rowId; this.status = status; this.signalRowId = signalRowId; }
}
