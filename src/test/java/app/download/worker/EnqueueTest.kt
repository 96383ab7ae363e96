package app.download.worker

import android.app.NotificationManager
import app.downloader.BackgroundDownloaderPlugin as PL
import fileserver.FileServer
import java.io.File
import java.nio.file.Files
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.KSerializer
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EnqueueTest {
    private val ctx = RuntimeEnvironment.getApplication()
    /**
     * A thread-safe list, filled by the channel handler and read by the test.
     */
    private val calls = CopyOnWriteArrayList<List<*>>()

    @Before fun setUp() {
        // Only statusUpdate calls are recorded; each entry is the call's argument list, with a
        // string naming the task first and the status second.
        A_2.F = g6.MethodChannel("bg").apply { setMethodCallHandler { m, a -> if (m == "statusUpdate") calls += a as List<*>; null } }
    }

    /**
     * Matches the taskId inside the first argument and returns the second, the status code, in
     * arrival order.
     */
    private fun statuses(id: String) = calls.filter { (it[0] as String).contains("\"taskId\":\"$id\"") }.map { it[1] }
    /**
     * Works are tagged taskId=<id>, so this lists the works of one task.
     */
    private fun infos(id: String) = workexec.WorkRuntime.d(ctx).getWorkInfosByTag("taskId=$id").get()
    private fun shown() = ctx.getSystemService(NotificationManager::class.java)!!.activeNotifications.map { it.id }
    /**
     * The stored task map, keyed by task id, as read from default shared preferences.
     */
    private fun stored() = B3.TaskStore.t(androidx.preference.PreferenceManager.getDefaultSharedPreferences(ctx))

    @Test fun enqueueNotifyAndCancel() = runBlocking {
        A_2.I = RequireWiFi.forAllTasks // network type 3: the work waits, Robolectric's network being metered
        val t = Task("e1", "http://127.0.0.1:1/x", filename = "x", group = "g")
        // With a running notification configured, the task shows a notification whose id is the
        // taskId's hashCode, as checked below.
        assertTrue(PL.enqueueTask(ctx, t, """{"running":{"title":"T","body":"B"}}""", null, null, 0x10))
        // The work gets three tags: a common one, its taskId and its group.
        assertEquals(setOf("BackgroundDownloader", "taskId=e1", "group=g"), infos("e1").single().tags)
        // Only status 0 has arrived, because the metered network keeps the work waiting.
        assertEquals(listOf(0), statuses("e1"))
        assertEquals(t, stored()["e1"])
        assertTrue("e1".hashCode() in shown())
        assertTrue(A_2.D.cancelTasksById(ctx, listOf("e1")))
        // Cancelling adds status 5, which enumCodecs shows is canceled, and removes the
        // notification.
        assertEquals(listOf(0, 5), statuses("e1"))
        assertFalse("e1".hashCode() in shown())
        // The work row reads 6 there, the cancelled code as WorkStatus shows it.
        assertEquals(6, infos("e1").single().b)
        // An unknown id makes cancel return false, while an empty list returns true.
        assertFalse(A_2.D.cancelTasksById(ctx, listOf("none")))
        assertTrue(A_2.D.cancelTasksById(ctx, emptyList<String>()))
        val queue = A_2.HoldingQueue().also { A_2.V = it } // a cancel that throws still releases its lock
        assertTrue(PL.enqueueTask(ctx, t.copy(taskId = "e4"), null, null, null, 0x10))
        // KEY is read by reflection to reach the preference that holds the stored task map.
        val key = B3.TaskStore::class.java.getDeclaredField("KEY").apply { isAccessible = true }.get(null) as String
        val prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(ctx); val map = prefs.getString(key, null)
        prefs.edit().putString(key, "{").commit() // a stored task map that can't be read
        // Cancel must fail while the map cannot be read.
        assertTrue(runCatching { A_2.D.cancelTasksById(ctx, listOf("e4")) }.isFailure)
        // Restoring the saved string brings e4 back, so the later cancel succeeds.
        prefs.edit().putString(key, map).commit()
        A_2.V = null
        assertEquals(1, queue.o.availablePermits())
        assertTrue(A_2.D.cancelTasksById(ctx, listOf("e4")))
        // An unknown taskType makes enqueue return false and stores no work, as the next line
        // checks.
        assertFalse(PL.enqueueTask(ctx, t.copy(taskId = "e2", taskType = "Bogus"), null, null, null, 0x10))
        assertTrue(infos("e2").isEmpty())
        assertThrows(IllegalArgumentException::class.java) {
            // Long.MAX_VALUE - 1 in this argument must be refused with IllegalArgumentException
            // rather than enqueued.
            runBlocking { A_2.D.enqueueInternal(ctx, t.copy(taskId = "e3"), null, null, Long.MAX_VALUE - 1, null) }
        }
        A_2.I = RequireWiFi.asSetByTask
    }

    @Test fun succeededTaskKeepsItsStatus() = runBlocking {
        // A temp directory holding file f with the text hi is served by a local FileServer.
        val dir = Files.createTempDirectory("s").toFile().also { File(it, "f").writeText("hi") }
        FileServer(dir).use { s ->
            val t = Task("s1", s.url("f"), taskType = "DataTask")
            assertTrue(PL.enqueueTask(ctx, t, null, null, null, 0x10))
            // Polls up to 200 times at 50 ms, about 10 s, until the work reports 3 (succeeded).
            repeat(200) { if (infos("s1").single().b != 3) Thread.sleep(50) }
            // Writes a stored map holding only s1 before the cancel.
            B3.TaskStore.u(androidx.preference.PreferenceManager.getDefaultSharedPreferences(ctx), mapOf("s1" to t))
            // Cancelling a finished task still returns true but adds no status 5, so the statuses
            // stay 0, 1, 2.
            assertTrue(A_2.D.cancelTasksById(ctx, listOf("s1")))
            assertEquals(listOf(0, 1, 2), statuses("s1"))
        }
    }

    @Test fun channelAndProgressPolicy() {
        val own = g6.MethodChannel("own"); val per = g6.MethodChannel("per")
        // Registers per as c1's channel in G.
        A_2.G["c1"] = per
        // An owning plugin's channel wins over the per-task one; with null the per-task one is
        // used, and with no arguments the default F.
        assertSame(own, A_2.D.getBackgroundChannel(A_2(own), "c1"))
        assertSame(per, A_2.D.getBackgroundChannel(null, "c1"))
        assertSame(A_2.F, A_2.D.getBackgroundChannel())
        val t = Task("p", "u"); val wifi = t.copy(requiresWiFi = true)
        // For each RequireWiFi value in declaration order, checks a plain task and then one
        // requiring WiFi.
        val got = RequireWiFi.values().flatMap { A_2.I = it; listOf(t, wifi).map(PL::shouldReportProgress) }
        // First value: both tasks report; second: only the plain task; third: neither.
        assertEquals(listOf(true, true, false, true, false, false), got)
        A_2.I = RequireWiFi.asSetByTask
    }

    @Test fun enumCodecs() {
        val t = Task("j", "u", baseDirectory = BaseDirectory.temporary, updates = Updates.progress)
        val json = jsonFormat.encodeToString(Task.serializer(), t)
        // Enums are written as numbers, temporary as 1 and progress as 2, and the decoded task
        // equals the original.
        assertTrue(json.contains("\"baseDirectory\":1") && json.contains("\"updates\":2"))
        assertEquals(t, jsonFormat.decodeFromString(Task.serializer(), json))
        // ValueSerializerFactory(1) yields a serializer that writes TaskStatus.canceled as the
        // number 5 and reads it back.
        val status = ValueSerializerFactory(1).invoke() as KSerializer<Any?>
        assertEquals("5", jsonFormat.encodeToString(status, TaskStatus.canceled))
        assertEquals(TaskStatus.canceled, jsonFormat.decodeFromString(status, "5"))
        // Each of these names is refused when building an EnumSerializer.
        for (name in listOf(" ", "Int", "kotlin.string"))
            assertThrows(IllegalArgumentException::class.java) { EnumSerializer(name, FieldMapper(0), FieldMapper(1)) }
        // A code with no matching enum value, 7 here, makes decoding fail with
        // NoSuchElementException.
        assertThrows(NoSuchElementException::class.java) { jsonFormat.decodeFromString(Task.serializer(), json.replace("\"baseDirectory\":1", "\"baseDirectory\":7")) }
    }
}
