package app.download.worker

import com.bbflight.background_downloader.TaskWorker
import kotlinx.coroutines.delay

/**
 * Sets the worker's timed-out flag after a fixed delay of 540 seconds.
 */
class WorkerDelayedReset(private val worker: TaskWorker) {

    suspend fun run() {
        // Nine minutes; cancelling this coroutine earlier leaves timedOut unset.
        delay(540_000)
        worker.timedOut = true
    }
}
