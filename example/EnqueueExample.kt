package example

import android.app.NotificationManager
import android.content.Context
import app.download.worker.*
import app.downloader.BackgroundDownloaderPlugin as PL
import java.io.PrintStream
import kotlinx.coroutines.runBlocking

object EnqueueExample {
    /**
     * runBlocking lets the suspending enqueueTask calls run one after another on this thread.
     */
    @JvmStatic fun run(ctx: Context, out: PrintStream) = runBlocking {
        // The handler prints each method sent on the background channel together with the second
        // element of its argument list, and replies null.
        A_2.F = g6.MethodChannel("bg").apply { setMethodCallHandler { m, a -> out.println("host: $m ${(a as List<*>)[1]}"); null } }
        A_2.I = RequireWiFi.forAllTasks // unmetered network needed: the work waits
        val t = Task("ex1", "http://127.0.0.1:1/f", filename = "f", baseDirectory = BaseDirectory.temporary)
        // Because jsonFormat has encodeDefaults set, the output lists every field, including the
        // defaults and the creation time.
        out.println("task json: " + jsonFormat.encodeToString(Task.serializer(), t))
        out.println("reports progress: ${PL.shouldReportProgress(t)}")
        // The config JSON has only running content and no groupNotificationId, which
        // NotificationConfig decodes as the empty default, the ungrouped case.
        out.println("enqueue ex1: " + PL.enqueueTask(ctx, t, """{"running":{"title":"Loading","body":"f"}}""", null, null, 0x10))
        out.println("work states: " + workexec.WorkRuntime.d(ctx).getWorkInfosByTag("taskId=ex1").get().map { it.b })
        val nm = ctx.getSystemService(NotificationManager::class.java)!!
        out.println("notifications: " + nm.activeNotifications.size)
        // The notification count is read after the cancel in the same expression, so it shows what
        // the cancel left.
        out.println("cancel [ex1]: " + A_2.D.cancelTasksById(ctx, listOf("ex1")) + ", notifications: " + nm.activeNotifications.size)
        out.println("cancel [nope]: " + A_2.D.cancelTasksById(ctx, listOf("nope")))
        // The queue is also kept in a local so that its lock can still be read after V is cleared.
        val queue = A_2.HoldingQueue().also { A_2.V = it }
        PL.enqueueTask(ctx, t.copy(taskId = "ex3"), null, null, null, 0x10)
        // KEY is package-private, so reflection is used to get the prefs key under which
        // TaskStore.t and u keep the map.
        val key = B3.TaskStore::class.java.getDeclaredField("KEY").apply { isAccessible = true }.get(null) as String
        // The stored map is kept here so that it can be written back once the failing cancel is
        // done.
        val prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(ctx); val map = prefs.getString(key, null)
        prefs.edit().putString(key, "{").commit() // a stored task map that can't be read
        // Only the exception's simple class name is kept, or null if the cancel returned normally.
        val failure = runCatching { A_2.D.cancelTasksById(ctx, listOf("ex3")) }.exceptionOrNull()?.javaClass?.simpleName
        prefs.edit().putString(key, map).commit(); A_2.V = null
        // Lock starts with one permit, so 1 means the lock was free again after the failure and 0
        // means it was left held.
        val permits = queue.o.availablePermits(); val again = A_2.D.cancelTasksById(ctx, listOf("ex3"))
        out.println("cancel [ex3] with an unreadable task map: $failure; lock permits after: $permits; cancel [ex3] again: $again")
        out.println("enqueue type Bogus: " + PL.enqueueTask(ctx, t.copy(taskId = "ex2", taskType = "Bogus"), null, null, null, 0x10))
        // This restores the value A_2 starts with, so later areas see the default policy.
        A_2.I = RequireWiFi.asSetByTask
        A_2.G["ex9"] = g6.MethodChannel("per-task")
        // The channel for ex9 is looked up three ways: with an A_2 carrying its own channel z,
        // with no instance, and with no arguments. Each result's name, or null, is printed.
        out.println("channel override/per-task/default: " + listOf(A_2.D.getBackgroundChannel(A_2(g6.MethodChannel("override")), "ex9"), A_2.D.getBackgroundChannel(null, "ex9"), A_2.D.getBackgroundChannel()).map { it?.name })
        out.println("codec Updates ordinal 3 -> " + FieldMapper(7).invoke(3) + "; serial name \"Int\" -> " + runCatching { EnumSerializer("Int", FieldMapper(4), FieldMapper(5)) }.exceptionOrNull() + "; TaskStatus 9 -> " + runCatching { FieldMapper(5).invoke(9) }.exceptionOrNull())
    }
}
