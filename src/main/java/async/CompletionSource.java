/*
 * Creates its PendingTask eagerly; each source has exactly one task, which is never replaced.
 */
package async;

// The producer side of a PendingTask: whoever holds it completes the task.
public class CompletionSource {
    public final PendingTask task = new PendingTask();
}
