package app.download.worker

import com.bbflight.background_downloader.TaskWorker

/**
 * Final status handling of a task: posts the status update, reports the final status unless
 * a failed task still has retries left, and notifies the listener unless the task was canceled.
 */
class TaskCompletionHandler(
    private val worker: TaskWorker,
    private val finalState: TaskStatus
) {

    suspend fun run() {
        // Posted for every final state, including failures that still have retries left, except
        // 'canceled' for a task the plugin cancelled (A_2.M): cancelTaskById posted that itself.
        if (finalState != TaskStatus.canceled || worker.task.taskId !in A_2.M) TaskWorker.processStatusUpdate(
            worker.task,
            finalState,
            worker.prefs,
            worker.taskError,
            worker.responseBody,
            worker.responseHeaders,
            worker.responseStatusCode,
            worker.mimeType,
            worker.charSet,
            worker.applicationContext
        )
        // A failed task with retries left is not reported as final.
        if (finalState != TaskStatus.failed || worker.task.retriesRemaining == 0) {
            TaskStatusReporter.report(worker, finalState)
        }
        // Canceled tasks never reach the finished listener.
        if (finalState != TaskStatus.canceled) {
            DownloaderRegistry.taskFinishedListener?.onTaskFinished(worker.task)
        }
    }
}
