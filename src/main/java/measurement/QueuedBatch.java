package measurement;

/** An upload_queue row handed out for upload; destination is its upload_uri, the backoff key. */
public final class QueuedBatch {
    public final String appId, destination, uploadHeaders;
    public final long rowId;
    public final byte[] batch;

    QueuedBatch(String appId, long rowId, byte[] batch, String uploadUri, String uploadHeaders) {
        this.appId = appId; this.rowId = rowId; this.batch = batch; this.destination = uploadUri; this.uploadHeaders = uploadHeaders;
    }
}
