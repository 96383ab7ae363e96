/*
 * Supplies suspend bodies for a download worker: forwarding a failed chunk status, reading
 * DataStore state into caller-supplied refs, and transforming DataStore contents with a write only
 * when the result changes.
 */
package app.download.worker

import com.bbflight.background_downloader.ParallelDownloadTaskWorker
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext

/**
 * Suspend bodies for reporting a failed chunk and for reading and updating DataStore state.
 */
class DownloadStateCoroutine {

    suspend fun reportFailure(
        worker: ParallelDownloadTaskWorker,
        input: String,
        error: TaskError,
        store: String
    ) {
        worker.updateChunkStatus(input, TaskStatus.failed, error, store)
    }

    suspend fun refreshPages(
        holder: Ref.ObjectRef<Any?>,
        dataStore: d0.O_2,
        pages: Ref.IntRef
    ) {
        // Results leave only through the refs; if i() throws c_2, holder keeps its earlier value,
        // and that value is what gets written back.
        try {
            holder.element = dataStore.i()
            pages.element = dataStore.g().a().toInt()
        } catch (e: d0.c_2) {
            // On corruption, write the last read value back and take the resulting version
            pages.element = dataStore.j(holder.element, true).toInt()
        }
    }

    suspend fun updateStore(
        dataStore: d0.O_2,
        context: CoroutineContext,
        transform: suspend (d0.e_2) -> Any?
    ): Any? {
        val entry = d0.O_2.f(dataStore, true) as d0.e_2
        val result = withContext(context) {
            transform(entry)
        }
        // Throws IllegalStateException when the hash of entry.b no longer matches the stored c,
        // meaning the read value was changed in place during transform.
        check(entry.b.hashCode() == entry.c) {
            "Data in DataStore was mutated but DataStore is only compatible with Immutable types."
        }
        // Compared with equals: a transform that returns entry.b unchanged causes no write.
        if (entry.b != result) dataStore.j(result, true)
        return result
    }
}
