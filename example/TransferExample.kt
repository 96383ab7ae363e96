/*
 * Each go call enqueues one task, blocks until the background channel delivers a call with eight
 * arguments, and prints that call's status and details, plus a byte check when the task left a
 * file. One channel handler serves all the tasks. It prints every call but queues only the
 * eight-argument ones in finals, so tasks run strictly one at a time and each final belongs to the
 * task just enqueued. The source is 300000 bytes counting 0 to 255 and wrapping, which lets a
 * written file be compared byte for byte.
 */
package example

import android.content.Context
import app.download.worker.*
import app.downloader.BackgroundDownloaderPlugin.Companion.enqueueTask
import java.io.File
import java.util.concurrent.*
import kotlinx.coroutines.runBlocking

// Transfers against a local file server: the host side's calls, then the task and its final status.
object TransferExample {
    @JvmStatic fun run(ctx: Context, out: java.io.PrintStream) {
        val src = ByteArray(300_000) { it.toByte() }
        val part = File(ctx.cacheDir, "part").apply { writeBytes(src.copyOf(1500)) }.path // longer than its start byte: the rest is replaced
        val dir = File(ctx.cacheDir, "srv").apply { mkdirs(); File(this, "a").writeBytes(src) }
        val finals = LinkedBlockingQueue<List<*>>()
        // drop(1).take(2) prints the second and third arguments of every call.
        A_2.F = g6.MethodChannel("bg").apply { setMethodCallHandler { m, a -> out.println("  host: $m ${(a as List<*>).drop(1).take(2)}"); if (a.size == 8) finals += a; null } }
        fileserver.FileServer(dir).use { s ->
            val u = s.url("a")
            fun go(t: Task, temp: ResumeData? = null) {
                runBlocking { enqueueTask(ctx, t, null, temp, null, 0) } // as the host does: 1000 ms initial delay
                // Waits up to 30 seconds; if no final call came, !! throws NullPointerException
                // and ends the run.
                val r = finals.poll(30, TimeUnit.SECONDS)!!
                val f = File(ctx.filesDir, t.filename)
                // r[1] indexes TaskStatus by ordinal, r[2] prints only when not null, and r[3] is
                // trimmed. The byte check is added only if the task's filename exists in filesDir.
                out.println("${t.taskId} ${t.taskType} ${t.filename} -> ${TaskStatus.values()[r[1] as Int]} ${r[2] ?: ""}${(r[3] as String?)?.trim() ?: ""}" +
                        if (f.isFile) " same bytes: " + f.readBytes().contentEquals(src) else "")
            }
            go(Task("download", u, filename = "a", updates = Updates.statusAndProgress))
            go(Task("resume", u, filename = "b"), ResumeData(part, 999, null))
            go(Task("data", s.url("echo"), httpRequestMethod = "POST", post = "hi", taskType = "DataTask"))
            go(Task("upload", s.url("up"), filename = "a", fileField = "f", taskType = "UploadTask"))
            // half holds the first 150000 bytes, so the multi upload sends one full copy and one
            // half copy.
            File(ctx.filesDir, "half").writeBytes(src.copyOf(150_000))
            go(Task("multi", s.url("up"), files = listOf(listOf("f", "a", "x/y"), listOf("g", "half", "x/y")), taskType = "MultiUploadTask"))
            go(Task("missing", s.url("nope"), filename = "n"))
            go(Task("parallel", u, filename = "c", chunks = 3, taskType = "ParallelDownloadTask"))
            val prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(ctx)!!
            // The proxy setting points at the local server's port, so a task whose host can't
            // resolve can still be served through it.
            prefs.edit().putString(com.bbflight.background_downloader.BaseTaskWorker.PROXY, "127.0.0.1:${s.port()}").commit()
            go(Task("proxied", "http://files.invalid/a", filename = "p")) // through the proxy setting
            // clear() removes every default preference, not just the proxy, so the later areas
            // start with none stored.
            prefs.edit().clear().commit()
        }
    }
}
