/*
 * Shared steps for task workers and their three transfer kinds. Each transfer runs on the
 * connection h opened and streams through copy, which posts progress through w and stops early on
 * a stop or timeout. ended or response then chooses the status and leaves response details in the
 * worker's fields. The companion routes status posts: chunk statuses go to their parent worker,
 * others go to the client, and final statuses clear the task's stored entries.
 */
package com.bbflight.background_downloader

import android.content.Context
import android.content.SharedPreferences
import app.download.worker.*
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.ProtocolException
import java.nio.charset.Charset
import java.util.UUID
import kotlin.concurrent.write
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn as suspended
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import work.WorkerParameters

// A worker running one task; subclasses transfer over the opened connection.
abstract class TaskWorker(ctx: Context, params: WorkerParameters) : BaseTaskWorker(ctx, params) {
    @Throws(ProtocolException::class)
    abstract suspend fun transfer(conn: HttpURLConnection): TaskStatus

    /**
     * Returns start plus the bytes read here, not just this call's bytes: start 100 with 50 bytes
     * read returns 150. A total of 0 or less posts no progress.
     */
    protected suspend fun copy(input: InputStream, out: OutputStream, start: Long, total: Long): Long {
        var n = start
        val buf = ByteArray(8192)
        while (!isStopped && !timedOut) {
            val k = input.read(buf)
            if (k < 0) break
            out.write(buf, 0, k)
            n += k
            if (total > 0) suspended<Any?> { w(n.toDouble() / total, total, task, it) }
        }
        return n
    }

    protected fun ended(): TaskStatus? = when {
        isStopped -> TaskStatus.canceled
        timedOut -> TaskStatus.failed.also { taskError = TaskError(ErrorType.general, "Task timed out") }
        else -> null
    }

    // Response into the fields (body when asked or on error); not 2xx fails.
    protected fun response(conn: HttpURLConnection, readBody: Boolean = true): TaskStatus {
        val code = conn.responseCode
        val ok = code in 200..299
        responseStatusCode = code
        responseHeaders = conn.headerFields.filterKeys { it != null }.mapValues { it.value.joinToString() }
        // Example: text/html; charset=ISO-8859-1 gives mimeType text/html and charSet ISO-8859-1;
        // the charset prefix match ignores case.
        conn.contentType?.split(';')?.map { it.trim() }?.let { p ->
            mimeType = p[0]
            charSet = p.firstOrNull { it.startsWith("charset=", true) }?.substring(8)
        }
        // A success body is read only when readBody is set, and an error body whenever one is
        // present; an unsupported charset name throws.
        if (readBody || !ok) responseBody = (if (ok) conn.inputStream else conn.errorStream)
            ?.use { String(it.readBytes(), Charset.forName(charSet ?: "UTF-8")) }
        if (ok) return TaskStatus.complete
        taskError = TaskError(ErrorType.httpResponse, responseBody ?: "HTTP $code", code)
        return TaskStatus.failed
    }

    companion object {
        // Posts a status to the task's channel (a chunk's to its parent); a final one leaves the stored state.
        suspend fun processStatusUpdate(
            task: Task, status: TaskStatus, prefs: SharedPreferences, taskError: TaskError? = null,
            responseBody: String? = null, responseHeaders: Map<String, String>? = null, responseStatusCode: Int? = null,
            mimeType: String? = null, charSet: String? = null, ctx: Context? = null
        ) {
            val final = status.isFinal
            // Chunk statuses never reach the client. They go to the parent worker registered in
            // A_2.N under metaData, and are dropped when no parent is registered.
            if (task.group == "chunk") {
                val parent = A_2.N[task.metaData] as ParallelDownloadTaskWorker?
                if (parent != null && status == TaskStatus.failed && taskError != null)
                    DownloadStateCoroutine().reportFailure(parent, task.taskId, taskError, responseBody ?: "")
                else parent?.updateChunkStatus(task.taskId, status, taskError, responseBody)
            } else {
                // Sent as the task JSON and status ordinal. A final status adds the error as [type
                // name, description, code] or null, then the body, headers, code, mime type and
                // charset.
                val args = list(json(task), status.ordinal)
                if (final) args.addAll(listOf(taskError?.let { list(it.type.name, it.description, it.httpResponseCode) },
                    responseBody, responseHeaders, responseStatusCode, mimeType, charSet))
                suspended<Any?> { DownloaderDefaults.client.h(task.taskId, it) }
                suspended<Any?> { DownloaderDefaults.client.i(task, args, it) }
            }
            // Example: failed with retriesRemaining 1 keeps the entries for the retry that m
            // enqueues. Failed with 0, complete, canceled or notFound removes them.
            if (final && (status != TaskStatus.failed || task.retriesRemaining == 0)) {
                A_2.G.remove(task.taskId)
                A_2.P.remove(task.taskId)
                A_2.S.write { B3.TaskStore.t(prefs).let { if (it.remove(task.taskId) != null) B3.TaskStore.u(prefs, it) } }
            }
        }

        // Runs a suspend lambda of the code on the IO dispatcher.
        suspend fun io(block: Function2<Any?, Any?, Any?>): Any? = withContext(Dispatchers.IO) {
            suspended { block(this, it) }
        }
    }
}

class DataTaskWorker(c: Context, p: WorkerParameters) : TaskWorker(c, p) {
    override suspend fun transfer(conn: HttpURLConnection): TaskStatus {
        task.post?.let { body -> conn.doOutput = true; conn.outputStream.use { it.write(body.toByteArray()) } }
        return response(conn)
    }
}

// Into a temp file (input tempFilename continued from startByte by a Range request: what it holds past
// startByte is replaced), then moved.
class DownloadTaskWorker(c: Context, p: WorkerParameters) : TaskWorker(c, p) {
    override suspend fun transfer(conn: HttpURLConnection): TaskStatus {
        val start = inputData.getLong("startByte", 0)
        if (start > 0) conn.setRequestProperty("Range", "bytes=$start-")
        response(conn, false).takeIf { it != TaskStatus.complete }?.let { return it }
        val temp = inputData.getString("tempFilename")?.let(::File) ?: File.createTempFile("bgd", null, applicationContext.cacheDir)
        val client = DownloaderDefaults.client
        val eTag = conn.getHeaderField("ETag")
        if (task.group != "chunk") suspended<Any?> { client.n(task, list(json(task), conn.getHeaderField("Accept-Ranges") == "bytes"), it) }
        // Only a 206 resumes at start. A 200 restarts at 0, and the temp file is then opened
        // without append and overwritten.
        val from = if (responseStatusCode == 206) start else 0L
        // A stored eTag that differs from the server's fails as a resume error; with no eTag
        // stored the check is skipped.
        if (from > 0 && inputData.getString("eTag").let { it != null && it != eTag })
            return TaskStatus.failed.also { taskError = TaskError(ErrorType.resume, "ETag changed") }
        // Example: from 5000 opens for append, truncates to 5000 bytes and uses total 5000 plus
        // the body length, so progress covers the whole file.
        val n = FileOutputStream(temp, from > 0).use { out -> out.channel.truncate(from); conn.inputStream.use { copy(it, out, from, from + conn.contentLengthLong) } }
        // On cancel the partial file is deleted. On timeout its path, byte count and ETag are
        // posted to the client.
        ended()?.let {
            if (it == TaskStatus.canceled) temp.delete()
            else suspended<Any?> { c -> client.l(task, list(json(task), temp.path, n, eTag), c) }
            return it
        }
        val dest = file(applicationContext, task)
        dest.parentFile?.mkdirs()
        // renameTo can fail, for example across filesystems; in that case the file is copied with
        // overwrite and the temp file deleted.
        if (!temp.renameTo(dest)) temp.copyTo(dest, true).also { temp.delete() }
        return TaskStatus.complete
    }
}

// UploadTask (one file) and MultiUploadTask (task.files) as multipart form data.
class UploadTaskWorker(c: Context, p: WorkerParameters) : TaskWorker(c, p) {
    override suspend fun transfer(conn: HttpURLConnection): TaskStatus {
        val ctx = applicationContext
        // Each entry is [field, path, mime]; a single-file upload builds one from fileField,
        // filename and mimeType.
        val files = if (task.taskType != "MultiUploadTask") listOf(listOf(task.fileField, task.filename, task.mimeType)) else task.files
        fun at(path: String) = File(path).takeIf { it.isAbsolute } ?: File(dir(ctx, task), path)
        val total = files.sumOf { at(it[1]).length() }
        // b includes the leading dashes, so the header gets it without them. Parts open with b,
        // and the body closes with b followed by --.
        val b = "--bgd-" + UUID.randomUUID()
        conn.doOutput = true
        conn.setChunkedStreamingMode(0)
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=${b.substring(2)}")
        conn.outputStream.use { out ->
            fun put(s: String) = out.write(s.toByteArray())
            var done = 0L
            task.fields.forEach { (k, v) -> put("$b\r\nContent-Disposition: form-data; name=\"$k\"\r\n\r\n$v\r\n") }
            for ((field, path, mime) in files) {
                val f = at(path)
                put("$b\r\nContent-Disposition: form-data; name=\"$field\"; filename=\"${f.name}\"\r\nContent-Type: $mime\r\n\r\n")
                // done carries over between files, so progress for the second file starts at the
                // size of the first.
                done = f.inputStream().use { copy(it, out, done, total) }
                put("\r\n")
            }
            put("$b--\r\n")
        }
        // A stop or timeout returns before the response is read; otherwise the server's reply
        // decides the status.
        return ended() ?: response(conn)
    }
}
