/*
 * Types shared by the workers. Chunk tasks are derived from a parent task here, and their statuses
 * come back to the parent worker through updateChunkStatus.
 */
package app.download.worker

import com.bbflight.background_downloader.ParallelDownloadTaskWorker
import com.bbflight.background_downloader.TaskWorker
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.sync.withLock

/**
 * Constant names are posted as text in final status updates, so renaming one changes what clients
 * receive.
 */
enum class ErrorType { general, connection, httpResponse, resume }

// TaskError: httpResponseCode -1 without an HTTP response.
data class TaskError(@JvmField val type: ErrorType, @JvmField val description: String, @JvmField val httpResponseCode: Int = -1)

// ChunkTask k of a parallel download: bytes from..to into the temporary directory.
class ChunkTask(parent: Task, k: Int, from: Long, to: Long) {
    /**
     * Example: parent abc with k 2 and bytes 200 to 299 gives id and filename abc-2 in the
     * temporary base directory, with Range bytes=200-299 (both ends inclusive); metaData holds
     * abc, which processStatusUpdate uses to find the parent worker.
     */
    @JvmField val task = parent.copy(
        taskId = "${parent.taskId}-$k", filename = "${parent.taskId}-$k", directory = "", baseDirectory = BaseDirectory.temporary,
        headers = parent.headers + ("Range" to "bytes=$from-$to"), group = "chunk", metaData = parent.taskId,
        updates = Updates.status, retries = 0, retriesRemaining = 0, taskType = "DownloadTask"
    )
}

// A post waiting for the client's lock: its task and failure callback.
class PendingPost(@JvmField val task: Task, @JvmField val onFail: Function1<Any?, Any?>?)

// Final notification for the status; the task's config is then dropped.
object TaskStatusReporter {
    suspend fun report(worker: TaskWorker, status: TaskStatus) {
        // notFound, failed and every non-final status map to the error state.
        val state = when (status) {
            TaskStatus.complete -> TaskRunState.complete
            TaskStatus.canceled -> TaskRunState.canceled
            else -> TaskRunState.error
        }
        Notifications.INSTANCE.i(worker.task, worker.applicationContext, state)
        A_2.Q.remove(worker.task.taskId)
    }
}

object DownloaderRegistry {
    @Volatile @JvmField var taskFinishedListener: Listener? = null

    fun interface Listener { fun onTaskFinished(task: Task) }
}

// y, one chunk at a time.
suspend fun ParallelDownloadTaskWorker.updateChunkStatus(id: String, status: TaskStatus, error: TaskError?, body: String?) {
    // chunkLock is held for the whole of y, including while it is suspended, so statuses from
    // concurrent chunks are handled one at a time.
    chunkLock.withLock { suspendCoroutineUninterceptedOrReturn<Any?> { y(id, status, error, body, it) } }
}
