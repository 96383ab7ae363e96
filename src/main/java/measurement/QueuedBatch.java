/*
 * Carries what the upload pass needs from one queue row: the bytes to send, the headers, the
 * backoff key, and the row ids reported back in UploadStatus.
 */
package measurement;

/** An upload_queue row read for upload; destination is its upload_uri, the backoff key. */
public final class QueuedBatch {
    public final String appId, destination, uploadHeaders;
    public final long rowId, associatedRowId;
    public final byte[] batch;

    QueuedBatch(String appId, long rowId, byte[] batch, String uploadUri, String uploadHeaders, long associatedRowId) {
        this.appId = appId; this.rowId = rowId; this.batch = batch; this.destination = uploadUri; this.uploadHeaders = uploadHeaders;
        this.associatedRowId = associatedRowId;
    }
}
