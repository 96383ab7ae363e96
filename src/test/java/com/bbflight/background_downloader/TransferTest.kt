/*
 * End-to-end Robolectric tests that enqueue download, data, upload and parallel tasks through
 * BackgroundDownloaderPlugin against a FileServer serving a temporary directory. They then poll
 * the posts seen by the method-channel handler until a final status arrives. Every post is
 * recorded in calls as a method name with its argument list, and posts selects them by the taskId
 * in the JSON first argument. Some tests drive worker classes directly, for branches a live server
 * cannot reach. Each test gets a fresh server and directory, which are closed and deleted
 * afterwards.
 */
package com.bbflight.background_downloader

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import app.download.worker.*
import app.downloader.BackgroundDownloaderPlugin
import fileserver.FileServer
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.nio.file.Files
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.concurrent.thread
import kotlin.random.Random
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.*
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import work.WorkData
import work.WorkerParameters

// Lets the 540 s timeout elapse at once.
@OptIn(InternalCoroutinesApi::class)
private object Instant : CoroutineDispatcher(), Delay {
    /**
     * Each block runs on the calling thread, so code under runBlocking(Instant) stays on the test
     * thread and in order.
     */
    override fun dispatch(context: CoroutineContext, block: Runnable) = block.run()
    /**
     * The continuation resumes at once, so every delay under this dispatcher returns without
     * waiting, whatever timeMillis is.
     */
    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) =
        continuation.resumeWith(Result.success(Unit))
}

@RunWith(RobolectricTestRunner::class)
class TransferTest {
    private val ctx: Application = RuntimeEnvironment.getApplication()
    private val dir = Files.createTempDirectory("srv").toFile()
    private val server = FileServer(dir)
    /**
     * Thread-safe because worker threads append to it while the test thread filters it.
     */
    private val calls = CopyOnWriteArrayList<Pair<String, List<*>>>()
    /**
     * The fixed seed gives the same 100,000 bytes on every run. They are written to f.bin in the
     * served directory as the reference content.
     */
    private val src = Random(1).nextBytes(100_000).also { File(dir, "f.bin").writeBytes(it) }
    /**
     * Records every method together with its arguments cast to a List, and answers null.
     */
    private val host = g6.MethodChannel.Handler { m, a -> calls += m to a as List<*>; null }

    @Before fun setUp() {
        // Before each test a fresh channel with the recording handler goes into A_2.F and the
        // failed list is cleared, so earlier tests' posts do not leak into the assertions.
        A_2.F = g6.MethodChannel("bg").apply { setMethodCallHandler(host) }
        DownloaderDefaults.client.failed.clear()
    }

    @After fun tearDown() { server.close(); dir.deleteRecursively() }

    /**
     * Matching relies on the first argument being JSON text that contains "taskId":"<id>" with no
     * spaces.
     */
    private fun posts(id: String, m: String = "statusUpdate") =
        calls.filter { it.first == m && (it.second[0] as String).contains("\"taskId\":\"$id\"") }.map { it.second }

    private fun run(t: Task, temp: ResumeData? = null, n: Int = 1): List<*> {
        assertTrue(runBlocking { BackgroundDownloaderPlugin.enqueueTask(ctx, t, null, temp, null, 0x10) })
        // Polls up to 400 times at 50 ms, about 20 s, for posts with 8 arguments, which the tests
        // treat as final status posts. It returns the last one once n of them exist, so n = 2
        // waits through one retry.
        repeat(400) { posts(t.taskId).filter { it.size == 8 }.let { if (it.size >= n) return it.last() }; Thread.sleep(50) }
        throw AssertionError("no final status for ${t.taskId}: $calls")
    }

    private fun stored(name: String) = File(ctx.filesDir, name).readBytes()

    @Test fun downloadAndResume() {
        val r = run(Task("d2", server.url("f.bin"), filename = "f.bin", updates = Updates.statusAndProgress))
        // Index 1 holds the status number. The run must end at 2 after passing through 1 and
        // sending at least one progress post.
        assertEquals(2, r[1])
        assertArrayEquals(src, stored("f.bin"))
        assertTrue(posts("d2").any { it[1] == 1 } && posts("d2", "progressUpdate").isNotEmpty())
        val temp = File(ctx.cacheDir, "part").apply { writeBytes(ByteArray(45_000)) } // its bytes past startByte are replaced
        // Resuming at startByte 40,000 keeps the first 40,000 bytes of the 45,000-byte part file,
        // all zeros here, and takes the rest from the server. The stored file is 40,000 zeros
        // followed by src from offset 40,000.
        run(Task("d3", server.url("f.bin"), filename = "g.bin"), ResumeData(temp.path, 40_000, null))
        assertArrayEquals(ByteArray(40_000) + src.copyOfRange(40_000, src.size), stored("g.bin"))
    }

    @Test fun dataTaskGetAndPost() {
        // The non-ASCII text checks that the body is decoded as UTF-8.
        File(dir, "t.txt").writeText("héllo")
        val r = run(Task("d4", server.url("t.txt"), taskType = "DataTask"))
        // The result holds the body at 3, the HTTP code at 5, the mime type at 6 and the charset
        // at 7. Header names at 4 are matched without regard to case.
        assertEquals(listOf(2, "héllo", 200, "text/plain", "utf-8"), listOf(r[1], r[3], r[5], r[6], r[7]))
        assertTrue((r[4] as Map<*, *>).keys.any { "content-length".equals(it as String?, true) })
        val p = run(Task("d4p", server.url("echo"), taskType = "DataTask", httpRequestMethod = "POST", post = "abc"))
        // The echo endpoint reports the size of what it received: 3 bytes for abc.
        assertTrue((p[3] as String).startsWith("3 bytes hash"))
    }

    @Test fun uploadAndMultiUpload() {
        File(ctx.filesDir, "u.bin").writeBytes(src)
        File(ctx.filesDir, "v.bin").writeBytes(src.copyOf(10))
        val r = run(Task("d5", server.url("up"), filename = "u.bin", fileField = "file", mimeType = "a/b",
            httpRequestMethod = "POST", fields = mapOf("k" to "v"), taskType = "UploadTask"))
        assertArrayEquals(src, File(dir, "uploads/u.bin").readBytes())
        // The form field k=v comes before the file part, which reports its full 100,000 bytes.
        assertTrue((r[3] as String).startsWith("k=v\nfile u.bin 100000 bytes"))
        File(dir, "uploads").deleteRecursively()
        run(Task("d5m", server.url("up"), httpRequestMethod = "POST", taskType = "MultiUploadTask",
            files = listOf(listOf("a", "u.bin", "a/b"), listOf("b", File(ctx.filesDir, "v.bin").path, "a/b"))))
        assertArrayEquals(src, File(dir, "uploads/u.bin").readBytes())
        assertArrayEquals(src.copyOf(10), File(dir, "uploads/v.bin").readBytes())
    }

    @Test fun parallelDownloadAndChunkEnqueueFailure() {
        assertEquals(2, run(Task("d6", server.url("f.bin"), filename = "p.bin", chunks = 3, taskType = "ParallelDownloadTask"))[1])
        assertArrayEquals(src, stored("p.bin"))
        assertTrue(A_2.N.isEmpty())
        // the chunk's task is larger than its parent's, so a parent just under the work-data limit has unenqueueable chunks
        val t = { pad: String -> Task("d6e", server.url("f.bin"), chunks = 2, headers = mapOf("X" to pad), taskType = "ParallelDownloadTask") }
        // Measures the serialized work data of the unpadded parent, then pads the X header by
        // 10,240 minus that size. For example, a 700-byte parent gets 9,540 p characters.
        val size = WorkData.c(WorkData(mapOf("Task" to jsonFormat.encodeToString(Task.serializer(), t(""))))).size
        val r = run(t("p".repeat(10_240 - size)))
        // The parent is enqueued, but its first chunk d6e-0 is not. The run ends at status 4 with
        // a general error and code -1.
        assertEquals(listOf(4, listOf("general", "Failed to enqueue chunk task with id d6e-0", -1)), r.subList(1, 3))
    }

    @Test fun lateChunkEnqueuedKeepsItsComplete() = runBlocking {
        val pw = ParallelDownloadTaskWorker(ctx, WorkerParameters(UUID.randomUUID(), WorkData.EMPTY, setOf(), "", null))
        pw.task = Task("d6l", "http://x", chunks = 2, taskType = "ParallelDownloadTask")
        pw.store = d0.O_2(File(ctx.cacheDir, "d6l"), HashMap<String, Int>())
        // Two chunk tasks are made with indexes 0 and 1 and added to the worker's chunks, and
        // their task ids are kept.
        val (a, b) = List(2) { ChunkTask(pw.task, it, 0, 0).also(pw.chunks::add).task.taskId }
        // Chunk a completes, is then reported enqueued again, and then b completes. The final
        // status must still come out complete, so a late enqueued update does not undo a finished
        // chunk.
        for ((id, s) in listOf(a to TaskStatus.complete, a to TaskStatus.enqueued, b to TaskStatus.complete)) pw.updateChunkStatus(id, s, null, null)
        // takeIf yields null unless finalStatus is already completed, so the parent must have
        // resolved synchronously inside updateChunkStatus.
        assertEquals(TaskStatus.complete, pw.finalStatus.takeIf { it.isCompleted }?.await())
    }

    @Test fun cancelRunningPostsCanceledOnce() {
        val slow = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        // Serves one connection that promises 1,000,000 bytes but sends 100 bytes every 20 ms, so
        // the download is still running when it is canceled. runCatching absorbs the write failure
        // after the client disconnects.
        thread { slow.accept().use { it.getOutputStream().run {
            write("HTTP/1.1 200 OK\r\nContent-Length: 1000000\r\n\r\n".toByteArray())
            runCatching { repeat(500) { write(ByteArray(100)); flush(); Thread.sleep(20) } }
        } } }
        shadowOf(ctx).grantPermissions(Manifest.permission.POST_NOTIFICATIONS) // keeps the config in A_2.Q until the worker's end
        val t = Task("d8", "http://127.0.0.1:${slow.localPort}/x", filename = "x", updates = Updates.statusAndProgress)
        assertTrue(runBlocking { BackgroundDownloaderPlugin.enqueueTask(ctx, t, "{}", null, null, 0x10) })
        // Waits up to about 4 s for the first progress post, so the cancel hits a running
        // transfer.
        repeat(200) { if (posts("d8", "progressUpdate").isEmpty()) Thread.sleep(20) }
        assertTrue(runBlocking { A_2.D.cancelTasksById(ctx, listOf("d8")) })
        // Polls until d8 leaves A_2.Q before any posts are counted.
        repeat(200) { if (A_2.Q.containsKey("d8")) Thread.sleep(20) }
        // Each of statuses 0, 1 and 5 appears exactly once, so the cancel yields a single 5 post.
        // The last call overall is a status post, not a progress one.
        assertEquals(listOf(0, 1, 5), posts("d8").map { it[1] }.sortedBy { it as Int })
        assertEquals("statusUpdate", calls.last().first)
        slow.close()
    }

    @Test fun notFoundIsRetriedAndFinalRules() {
        // With retries = 1 the 404 fails twice. n = 2 waits for the second final post, and index 2
        // carries the error type, the message and the HTTP code.
        val r = run(Task("d7", server.url("missing"), retries = 1), n = 2)
        assertEquals(listOf("httpResponse", "Not found: /missing", 404), r[2])
        // Sorted, the statuses show 0, 1 and 4 twice each, one of each per attempt.
        assertEquals(listOf(0, 0, 1, 1, 4, 4), posts("d7").map { it[1] }.sortedBy { it as Int })
        val w = DownloadTaskWorker(ctx, WorkerParameters(UUID.randomUUID(), WorkData.EMPTY, setOf(), "", null))
        w.prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(ctx)
        w.task = Task("d7r", "http://x", retries = 1)
        // Under Instant the reset's wait ends at once, so timedOut is set without the test
        // sleeping.
        runBlocking(Instant) { WorkerDelayedReset(w).run() }
        assertTrue(w.timedOut)
        val finished = mutableListOf<String>()
        DownloaderRegistry.taskFinishedListener = DownloaderRegistry.Listener { finished += it.taskId }
        val nm = shadowOf(ctx.getSystemService(NotificationManager::class.java))
        fun end(s: TaskStatus) {
            // The same entry is put back before every completion, so each status meets identical
            // stored state.
            A_2.Q["d7r"] = """{"error":{"title":"e"}}"""
            runBlocking { TaskCompletionHandler(w, s).run() }
        }
        end(TaskStatus.failed)
        // A failure while a retry remains posts no notification.
        assertEquals(0, nm.size())
        w.task.retriesRemaining = 0
        end(TaskStatus.failed)
        // With retriesRemaining at 0, the same failure posts exactly one notification.
        assertEquals(1, nm.size())
        end(TaskStatus.canceled)
        // Only the final failure and the cancel reach the finished listener; the earlier retried
        // failure does not. Entries for d7, from the first part of this test, are filtered out.
        assertEquals(listOf("d7r", "d7r"), finished.filter { it != "d7" })
    }

    @Test fun suspendHelpers() = runBlocking {
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString(BaseTaskWorker.PROXY, "127.0.0.1:${server.port()}").commit()
        // The proxy preference points at the local server, and a .invalid host never resolves, so
        // this download can only succeed through the proxy.
        run(Task("px", "http://files.invalid/f.bin", filename = "px.bin"))
        assertArrayEquals(src, stored("px.bin"))
        A_2.F = g6.MethodChannel("none")
        val t = Task("d12", "http://x")
        B3.TaskStore.u(androidx.preference.PreferenceManager.getDefaultSharedPreferences(ctx), mapOf("d12" to t))
        // With A_2.F on a channel that has no handler, the running update cannot be delivered and
        // is recorded in failed.
        TaskWorker.processStatusUpdate(t, TaskStatus.running, androidx.preference.PreferenceManager.getDefaultSharedPreferences(ctx))
        assertEquals(1, DownloaderDefaults.client.failed.size)
        A_2.F.setMethodCallHandler(host)
        TaskWorker.processStatusUpdate(t, TaskStatus.complete, androidx.preference.PreferenceManager.getDefaultSharedPreferences(ctx))
        // After the handler is back, the complete update goes out with the held running update
        // before it, in the order 1, 2. The complete status then empties the stored task map.
        assertEquals(listOf(1, 2), posts("d12").map { it[1] })
        assertTrue(B3.TaskStore.t(androidx.preference.PreferenceManager.getDefaultSharedPreferences(ctx)).isEmpty())
        val file = File(ctx.cacheDir, "s")
        val store = d0.O_2(file, HashMap(mapOf("a" to 1)))
        val d = DownloadStateCoroutine()
        d.updateStore(store, Dispatchers.IO) { it.b }
        d.updateStore(store, Dispatchers.IO) { mapOf("a" to 2) }
        assertEquals(1, store.g().a().toInt())
        // Changing the current map in place instead of returning a new one is rejected.
        // runCatching captures the exception so its message can be checked.
        val e = runCatching { d.updateStore(d0.O_2(File(ctx.cacheDir, "m"), HashMap(mapOf("a" to 1))), Dispatchers.IO) { @Suppress("UNCHECKED_CAST") (it.b as MutableMap<String, Int>)["a"] = 3 } }
        assertEquals("Data in DataStore was mutated but DataStore is only compatible with Immutable types.", e.exceptionOrNull()?.message)
        // Overwrites the backing file of store with unreadable content before recordFailure runs
        // on it.
        file.writeText("junk")
        val pw = ParallelDownloadTaskWorker(ctx, WorkerParameters(UUID.randomUUID(), WorkData.EMPTY, setOf(), "", null))
        assertTrue(ChunkEnqueueFailureHandler(pw).recordFailure(store).first is d0.T_2)
        A_2.Q["p"] = "{}"
        // Passes the raw continuation to the callback-style B3.TaskStore.r, so perm suspends until
        // it resumes.
        suspend fun perm() = suspendCoroutineUninterceptedOrReturn<Any?> { B3.TaskStore.r(ctx, Task("p", "x"), it) }
        // While A_2.Q holds an entry for p, the result is denied until POST_NOTIFICATIONS is
        // granted.
        assertEquals(PermissionStatus.denied, perm())
        shadowOf(ctx).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        assertEquals(PermissionStatus.granted, perm())
    }
}
