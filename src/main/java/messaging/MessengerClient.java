/*
 * Lazily creates one shared client and sends requests to its peer synchronously, reporting the
 * outcome through a PendingTask.
 */
package messaging;

import android.content.Context;
import async.PendingTask;

// The process's one link to the messaging peer, which is reached in-process here.
public class MessengerClient {
    private static MessengerClient instance;
    public int nextId; // guarded by this
    public final MessagingPeer peer = new MessagingPeer();

    public static synchronized MessengerClient getInstance(Context ctx) {
        // getInstance is synchronized, so concurrent first calls still create only one instance.
        if (instance == null) instance = new MessengerClient();
        return instance;
    }

    // The task completes once the peer has taken the request, or fails with the peer's error.
    public PendingTask send(MessageRequest request) {
        PendingTask task = new PendingTask();
        try {
            // deliver runs on the caller's thread, so the task is already complete when it is
            // returned.
            peer.deliver(request);
            task.setResult(null);
        } catch (Exception e) {
            task.setException(e);
        }
        return task;
    }
}
