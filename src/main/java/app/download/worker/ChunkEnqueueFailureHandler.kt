/*
 * Fails a parallel download when a chunk task cannot be enqueued, and reads DataStore state,
 * turning any read error into a result value.
 */
package app.download.worker

import android.util.Log
import com.bbflight.background_downloader.ParallelDownloadTaskWorker

/**
 * Handles a chunk task that could not be enqueued, and reads the DataStore state.
 */
class ChunkEnqueueFailureHandler(private val worker: ParallelDownloadTaskWorker) {

    suspend fun enqueueChunk(chunkState: ChunkTask) {
        worker.cancelChunkTasks()
        val chunk = chunkState.task
        Log.i("TaskWorker", "Failed to enqueue chunk task with id ${chunk.taskId}")
        // taskError is set before finalStatus completes, so it is already in place when the failed
        // status is delivered.
        worker.taskError =
            TaskError(ErrorType.general, "Failed to enqueue chunk task with id ${chunk.taskId}")
        worker.finalStatus.complete(TaskStatus.failed)
    }

    suspend fun recordFailure(dataStore: d0.O_2): Pair<d0.a0_2, Boolean> {
        // A throwing read is caught and wrapped with dataStore.g().a() instead of propagating; the
        // Boolean is true either way.
        val result: d0.a0_2 = try {
            d0.O_2.f(dataStore, true) as d0.a0_2
        } catch (e: Throwable) {
            d0.T_2(dataStore.g().a(), e)
        }
        return Pair(result, true)
    }
}
