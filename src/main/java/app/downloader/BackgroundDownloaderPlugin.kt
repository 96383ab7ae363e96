/*
 * Bridges app tasks to a background work scheduler: enqueueInternal serializes a Task into work
 * input data, picks a worker class from the task type, tags the request with its taskId and group,
 * waits for the enqueue to finish, then records the enqueued status, posts a notification and
 * saves the task in the task map kept in shared preferences. cancelTasksById and cancelTaskById
 * find work through the same taskId tag, mark stored tasks canceled, clear or update their
 * notifications and cancel the work. Both paths share collections reached through A_2, such as the
 * per-task channel, canceled-id and notification-config maps. The companion also turns argument
 * maps into event, content-object and link-property objects, and recursively converts org.json
 * arrays and objects into plain lists and maps.
 */
package app.downloader

import app.download.worker.A_2
import app.download.worker.Notifications
import app.download.worker.RequireWiFi
import app.download.worker.ResumeData
import app.download.worker.EnqueueItem
import app.download.worker.Task
import app.download.worker.NotificationConfig
import app.download.worker.TaskStatus
import app.download.worker.jsonFormat
import K3.C_2
import android.content.Context
import android.os.Build
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import com.bbflight.background_downloader.DataTaskWorker
import com.bbflight.background_downloader.DownloadTaskWorker
import com.bbflight.background_downloader.ParallelDownloadTaskWorker
import com.bbflight.background_downloader.TaskWorker
import com.bbflight.background_downloader.UploadTaskWorker
import com.google.android.gms.internal.measurement.C3_2
import com.google.android.gms.internal.measurement.D3_2
import com.google.android.gms.internal.measurement.E3_2
import com.google.android.gms.internal.measurement.F3_2
import com.google.android.gms.internal.measurement.G3_2
import com.google.android.gms.internal.measurement.H3
import com.google.android.gms.internal.measurement.L3_2
import com.google.android.gms.internal.measurement.N3_2
import com.google.android.gms.internal.measurement.P2_2
import com.google.android.gms.internal.measurement.Q2
import com.google.android.gms.internal.measurement.R2_2
import com.google.android.gms.internal.measurement.S2_2
import com.google.android.gms.internal.measurement.T2_2
import com.google.android.gms.internal.measurement.U2_2
import com.google.android.gms.internal.measurement.U3_2
import com.google.android.gms.internal.measurement.V2
import com.google.android.gms.internal.measurement.V3_2
import com.google.android.gms.internal.measurement.W3_2
import com.google.android.gms.internal.measurement.X2_2
import com.google.android.gms.internal.measurement.Y2_2
import com.google.android.gms.internal.measurement.Z2_2
import com.google.android.gms.internal.measurement.a3_2
import com.google.android.gms.internal.measurement.b3_2
import com.google.android.gms.internal.measurement.c3_2
import com.google.android.gms.internal.measurement.d3_2
import com.google.android.gms.internal.measurement.d4_2
import com.google.android.gms.internal.measurement.f4_2
import com.google.android.gms.internal.measurement.k3_2
import com.google.android.gms.internal.measurement.l3_2
import com.google.android.gms.internal.measurement.m3_2
import com.google.android.gms.internal.measurement.q3_2
import com.google.android.gms.internal.measurement.r3_2
import com.google.android.gms.internal.measurement.s3_2
import com.google.android.gms.internal.measurement.w3_2
import com.google.android.gms.internal.measurement.x3_2
import com.google.android.gms.internal.measurement.y3_2
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit
import kotlin.concurrent.write
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import p2.OperationState
import work.WorkConstraints
import work.WorkData
import work.WorkStatus
import workexec.WorkRuntime
import p2.WorkManager

/**
 * The type value picks which branch f() runs; the Context constructor fixes it at 3.
 */
open class BackgroundDownloaderPlugin(val type: Int) : B3.c_2, Preference.SummaryProvider<Preference>, C_2 {

    /**
     * With type 3, f() matches none of the cases 8 to 28 and takes its else branch.
     */
    constructor(context: Context) : this(3) {
        context.applicationContext
    }

    override fun a(context: Context, id: String): Int {
        return B3.f_2.a(context, id)
    }

    override fun provideSummary(preference: Preference): CharSequence? {
        // The cast throws ClassCastException if this provider is attached to anything other than a
        // ListPreference.
        val listPreference = preference as ListPreference
        // Without a selected entry, the fixed summary string is shown
        val entry = listPreference.entry
        return if (TextUtils.isEmpty(entry)) listPreference.context.getString(2131820750) else entry
    }

    override fun c(context: Context, id: String, flag: Boolean): Int {
        return B3.f_2.d(context, id, flag)
    }

    /**
     * The result type depends on type: Boolean for cases 8 to 23, String? for 24 and 25, Long for
     * 26, 27 and the else branch, and Int for 10 and 28, where a Long is narrowed with toInt().
     */
    override fun f(): Any? {
        return when (type) {
            8 -> {
                K3.E_2.a
                k3_2.z.y.y as l3_2
                m3_2.a.b() as Boolean
            }
            9 -> {
                K3.E_2.a
                F3_2.z.y.y as G3_2
                H3.a.b() as Boolean
            }
            10 -> {
                K3.E_2.a
                Y2_2.z.y.y as Z2_2
                (a3_2.a.b() as Long).toInt()
            }
            11 -> {
                K3.E_2.a
                S2_2.z.y.y as T2_2
                U2_2.a.b() as Boolean
            }
            12 -> {
                K3.E_2.a
                d4_2.z.get()
                f4_2.c.b() as Boolean
            }
            13 -> {
                K3.E_2.a
                d4_2.z.get()
                f4_2.e.b() as Boolean
            }
            14 -> {
                K3.E_2.a
                d4_2.z.get()
                f4_2.b.b() as Boolean
            }
            15 -> {
                C3_2.z.y.y as D3_2
                E3_2.a.b() as Boolean
            }
            16 -> {
                K3.E_2.a
                L3_2.z.get()
                N3_2.h.b() as Boolean
            }
            17 -> {
                K3.E_2.a
                L3_2.z.get()
                N3_2.d.b() as Boolean
            }
            18 -> {
                U3_2.z.y.y as V3_2
                W3_2.a.b() as Boolean
            }
            19 -> {
                b3_2.z.y.y as c3_2
                d3_2.c.b() as Boolean
            }
            20 -> {
                q3_2.z.y.y as r3_2
                s3_2.a.b() as Boolean
            }
            21 -> {
                P2_2.z.y.y as Q2
                R2_2.a.b() as Boolean
            }
            22 -> {
                w3_2.z.y.y as x3_2
                y3_2.a.b() as Boolean
            }
            23 -> {
                K3.E_2.a
                L3_2.z.get()
                N3_2.g.b() as Boolean
            }
            24 -> {
                K3.E_2.a
                V2.z.get()
                X2_2.r0.b() as String?
            }
            25 -> {
                K3.E_2.a
                V2.z.get()
                X2_2.K.b() as String?
            }
            26 -> {
                K3.E_2.a
                V2.z.get()
                X2_2.R.b() as Long
            }
            27 -> {
                K3.E_2.a
                V2.z.get()
                X2_2.I.b() as Long
            }
            28 -> {
                K3.E_2.a
                V2.z.get()
                (X2_2.L.b() as Long).toInt()
            }
            else -> {
                K3.E_2.a
                V2.z.get()
                X2_2.N.b() as Long
            }
        }
    }

    /**
     * Returns the background channel of [overrideChannel], else the one registered for
     * [taskId], else the default background channel
     */
    fun getBackgroundChannel(
        overrideChannel: A_2? = null,
        taskId: String = "bgd_non_existent_id"
    ): g6.MethodChannel? =
        overrideChannel?.z ?: (A_2.G[taskId] as g6.MethodChannel?) ?: A_2.F

    /**
     * Enqueues [task] as a work request, returning true if the request was accepted
     */
    suspend fun enqueueInternal(
        context: Context,
        task: Task,
        notificationConfig: String?,
        tempInfo: ResumeData?,
        delayMillis: Long,
        backgroundChannelForTest: A_2?
    ): Boolean {
        Log.i("BackgroundDownloader", "Enqueuing task with id ${task.taskId}")
        // Only the override is passed, so the lookup uses the default taskId and falls back to
        // A_2.F unless a channel was stored under that placeholder id.
        val backgroundChannel = getBackgroundChannel(backgroundChannelForTest)
        val taskId = task.taskId
        if (backgroundChannel != null) {
            // Registering the channel under the real taskId lets later getBackgroundChannel(taskId
            // = ...) calls for this task find it.
            A_2.G[taskId] = backgroundChannel
        } else {
            Log.w("BackgroundDownloader", "Could not find backgroundChannel for taskId $taskId")
        }
        A_2.V?.e?.put(taskId, task.c())
        // cancelTaskById adds canceled ids to A_2.M, so removing the id here keeps a re-enqueued
        // task with a reused id from being treated as canceled.
        A_2.M.remove(taskId)
        A_2.K.remove(taskId)
        val map2Enqueue: MutableMap<String, Any?> = HashMap()
        // The task travels to the worker as JSON under the "Task" key, so the worker side must
        // decode it with the same serializer.
        map2Enqueue["Task"] = jsonFormat.encodeToString(Task.Companion.serializer(), task)
        if (notificationConfig != null) {
            map2Enqueue["notificationConfig"] = notificationConfig
            // The config is also kept per taskId in A_2.Q, alongside the copy in the work input.
            A_2.Q[taskId] = notificationConfig
        }
        // Resume data adds three extra input keys; without it the worker gets only the task and
        // the optional notification config.
        tempInfo?.let {
            map2Enqueue.apply {
                put("tempFilename", tempInfo.b)
                put("startByte", tempInfo.c)
                put("eTag", tempInfo.d)
            }
        }
        val inputData = WorkData(map2Enqueue)
        WorkData.c(inputData)
        // shouldReportProgress is true exactly when WiFi is required, either for all tasks or for
        // this task when the requirement is set per task.
        val reportProgress = shouldReportProgress(task)
        if (reportProgress) {
            // A_2.P collects the ids of tasks that carry this WiFi requirement.
            A_2.P.add(taskId)
        }

        // Constraints: only the network type is required
        val contentUriTriggers = LinkedHashSet<Any>()
        // Example: with RequireWiFi.forAllTasks every task gets network type 3; with asSetByTask
        // only tasks whose requiresWiFi is true get 3 and the rest get 2.
        val networkType = if (reportProgress) 3 else 2
        // On both sides of the SDK check the trigger set is empty, because contentUriTriggers is
        // never filled.
        val constraints = WorkConstraints(
            networkType, false, false, false, false, -1L, -1L,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) contentUriTriggers.toSet() else emptySet()
        )

        // An unknown taskType returns false before any work is built, but the channel registration
        // and A_2 map updates made above are not undone.
        val builderClass = when (task.taskType) {
            "DataTask" -> DataTaskWorker::class.java
            "ParallelDownloadTask" -> ParallelDownloadTaskWorker::class.java
            "DownloadTask", "UriDownloadTask" -> DownloadTaskWorker::class.java
            "UploadTask", "UriUploadTask", "MultiUploadTask" -> UploadTaskWorker::class.java
            else -> {
                Log.w("BackgroundDownloader", "Unknown taskType: ${task.taskType}")
                return false
            }
        }

        // The builder's spec receives the input data and constraints before the tags and delay are
        // added.
        val builder = y2.WorkRequestBuilder(builderClass)
        val workSpec = builder.A
        workSpec.e = inputData
        workSpec.j = constraints

        @Suppress("UNCHECKED_CAST") val tags = builder.B as LinkedHashSet<String>
        tags.add("BackgroundDownloader")
        // cancelTaskById queries and cancels work through this exact "taskId=<id>" tag, so
        // changing its format breaks cancellation.
        tags.add("taskId=$taskId")
        tags.add("group=${task.group}")

        if (delayMillis != 0L) {
            // Example: delayMillis 1000 sets the initial delay to 1000 ms; toMillis on a value
            // already in milliseconds leaves it unchanged.
            builder.A.g = TimeUnit.MILLISECONDS.toMillis(delayMillis)
            // This check runs before the try block, so the IllegalArgumentException leaves
            // enqueueInternal instead of producing false.
            if (Long.MAX_VALUE - System.currentTimeMillis() <= builder.A.g) {
                throw IllegalArgumentException("The given initial delay is too large and will cause an overflow!")
            }
        }

        // Tasks with priority < 5 run as expedited work
        if (task.priority < 5 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val expeditedSpec = builder.A
            expeditedSpec.q = true
            expeditedSpec.r = 1
        }

        // Work is only built through builder.w() after every spec field and tag has been set.
        val operation = WorkRuntime.d(context).a(builder.w())
        try {
            // runBlocking blocks the calling thread until the enqueue operation settles; a failure
            // surfaces from get() and lands in the catch, which returns false.
            runBlocking(Dispatchers.IO) { operation.getResult().get() }
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            // Wait briefly before the status update
            if (delayMillis != 0L) {
                // Example: the default 1000 ms delay gives a 100 ms wait, a 50 ms delay gives 50
                // ms, and with delay 0 the wait is skipped.
                delay(min(100L, delayMillis))
            }
            // Tasks still in the holding queue keep their status
            if (A_2.V?.f?.contains(task.taskId) != true) {
                // The status is reported only after the enqueue operation has succeeded, so a
                // failed enqueue never shows as enqueued.
                TaskWorker.processStatusUpdate(task, TaskStatus.enqueued, prefs!!, ctx = context)
            }
        } catch (e: Throwable) {
            Log.w(
                "BackgroundDownloader",
                "Unable to start background request for taskId ${task.taskId} in operation: $operation"
            )
            return false
        }

        // The notification is posted only on the success path; every failure branch returns before
        // reaching it.
        Notifications.g(EnqueueItem(context, task, notificationConfig), true)
        // Store current task in persistent storage
        A_2.S.write {
            val db = PreferenceManager.getDefaultSharedPreferences(context)
            val jsonMap = B3.TaskStore.t(db!!)
            // An existing entry with the same taskId is replaced by the new task.
            jsonMap[task.taskId] = task
            val prefsEditor = db.edit()
            prefsEditor.putString(
                "com.bbflight.background_downloader.taskTap.v2".replace("taskTap", "taskMap"),
                jsonFormat.encodeToString(B3.TaskStore.MAP, jsonMap)
            )
            // apply() writes the preferences asynchronously, so the method can return true before
            // the data reaches disk.
            prefsEditor.apply()
        }
        return true
    }

    /**
     * Cancels ongoing tasks whose taskId is in the list provided with this call
     *
     * Returns true if all cancellations were successful
     */
    suspend fun cancelTasksById(context: Context, taskIds: Iterable<String>): Boolean {
        // The same WorkManager is reused for every id handled in this call.
        val workManager: WorkManager = WorkRuntime.d(context)
        Log.v("BackgroundDownloader", "Canceling taskIds $taskIds")
        // Paired with o.f(null) in the finally block, so both run around all cancellations of one call.
        A_2.V?.o?.d()
        try {
            // Tasks removed from the holding queue need no further cancellation
            val removedTaskIds = A_2.V?.f(context, taskIds) ?: emptyList()
            // The fold starts at true and uses &&, so once one cancellation returns false the
            // remaining ids are never passed to cancelTaskById. Example: for ids a, b, c where b
            // fails, c is skipped and the result is false.
            return taskIds.filter { it !in removedTaskIds }.fold(true) { b: Boolean, taskId: String ->
                b && cancelTaskById(context, taskId, workManager)
            }
        } finally {
            A_2.V?.o?.f(null)
        }
    }

    /**
     * Cancels the work for [taskId], marks the task canceled and removes its notification
     *
     * Returns false if no work was found or the cancellation failed
     */
    suspend fun cancelTaskById(
        context: Context,
        taskId: String,
        workManager: WorkManager
    ): Boolean {
        // A running parallel download worker is handled first
        (A_2.N[taskId] as ParallelDownloadTaskWorker?)?.x()

        // The lookup uses the same tag enqueueInternal attached, and it blocks until the query
        // finishes.
        val infos: List<WorkStatus> = runBlocking(Dispatchers.IO) {
            workManager.getWorkInfosByTag("taskId=$taskId").get()
        }

        // With no matching work the task is neither marked canceled nor removed from its
        // notification.
        if (infos.isEmpty()) {
            Log.d("BackgroundDownloader", "Could not find tasks to cancel")
            return false
        }

        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // The task comes from the map that enqueueInternal saved, so tasks enqueued elsewhere can
        // be missing and only get the log message below.
        val taskMap = B3.TaskStore.t(prefs!!)

        for (workInfo in infos) {
            // Work whose state value is 3 skips the status and notification handling but is still
            // cancelled by tag below.
            if (workInfo.b != 3) {
                val task = taskMap[taskId]
                if (task != null) {
                    // Adding the id to A_2.M records the cancel; enqueueInternal removes it again
                    // if the same id is enqueued later.
                    A_2.M.add(task.taskId)
                    TaskWorker.processStatusUpdate(task, TaskStatus.canceled, prefs, ctx = context)
                    A_2.V?.g(task)
                    // Find the notification group holding this task, if any
                    val notificationData = Notifications.b.values.firstOrNull { data ->
                        data.c().any { it.taskId == taskId }
                    }
                    val notificationManager = NotificationManagerCompat.from(context)
                    if (notificationData == null) {
                        // A standalone notification is addressed by a null tag and the hash of the
                        // taskId, so its id must be computed the same way when it is posted.
                        notificationManager.cancel(null, task.taskId.hashCode())
                    } else {
                        val taskJson = jsonFormat.encodeToString(Task.Companion.serializer(), task)
                        val notificationDataJson = jsonFormat.encodeToString(NotificationConfig.Companion.serializer(), notificationData.b)
                        // For a grouped task, the task and the group's config are passed as JSON
                        // so the group notification can be updated.
                        Notifications.e(context, taskJson, notificationDataJson, 5)
                    }
                } else {
                    Log.d(
                        "BackgroundDownloader",
                        "Could not find task with taskId $taskId to cancel"
                    )
                }
            }
            // Cancel all work tagged with this taskId
            val workManagerImpl = workManager as WorkRuntime
            // The cancel-by-tag request is created and submitted inside the loop, so N matching
            // work entries produce N cancel requests for the same tag.
            val cancelWork: z2.CancelWork = z2.CancelByTag(workManagerImpl, "taskId=$taskId", 1)
            workManagerImpl.d.d(cancelWork)
            val operation = cancelWork.y
            try {
                // Waiting on the result blocks the thread; the first failure returns false and
                // leaves any later entries untouched.
                runBlocking(Dispatchers.IO) { operation.getResult().get() } as OperationState
            } catch (e: Throwable) {
                Log.w("BackgroundDownloader", "Unable to cancel taskId $taskId in operation: $operation")
                return false
            }
        }
        // Reaching this line means every cancel operation for the tag completed without throwing.
        return true
    }

    companion object {
        @JvmField
        var instance: BackgroundDownloaderPlugin? = null

        /**
         * Enqueues [task] through the shared instance. Bit 0x10 of [defaultsMask] selects no
         * initial delay instead of 1000 ms, bit 0x20 drops [backgroundChannelForTest]
         */
        @JvmStatic
        suspend fun enqueueTask(
            context: Context,
            task: Task,
            notificationConfig: String?,
            tempInfo: ResumeData?,
            backgroundChannelForTest: A_2?,
            defaultsMask: Int
        ): Boolean {
            // Example: defaultsMask 0x30 enqueues with no delay and a null override, so the
            // channel comes from the A_2.G placeholder lookup or A_2.F; mask 0 gives a 1000 ms
            // delay and keeps the supplied channel.
            return A_2.D.enqueueInternal(
                context,
                task,
                notificationConfig,
                tempInfo,
                if ((defaultsMask and 0x10) != 0) 0L else 1000L,
                if ((defaultsMask and 0x20) != 0) null else backgroundChannelForTest
            )
        }

        @JvmStatic
        fun shouldReportProgress(task: Task): Boolean {
            // This tests only the WiFi setting in A_2.I, not any progress option; for any other
            // setting the result is false.
            return (A_2.I == RequireWiFi.forAllTasks
                    || (A_2.I == RequireWiFi.asSetByTask
                    && task.requiresWiFi))
        }

        /**
         * @return true if running on the main thread
         */
        @JvmStatic
        fun isOnMainThread() = Looper.myLooper() == Looper.getMainLooper()

        /** Converts a Map of arguments to a [P5.a_2]. */
        @JvmStatic
        fun buildUniversalObject(args: HashMap<String, Any?>): P5.a_2 {
            val buo = P5.a_2()
            // canonicalIdentifier is read even when the key is absent, which leaves y null; every
            // other field is set only when its key is present.
            buo.y = args["canonicalIdentifier"] as String?

            if (args.containsKey("canonicalUrl")) {
                buo.z = args["canonicalUrl"] as String?
            }
            if (args.containsKey("title")) {
                buo.A = args["title"] as String?
            }
            if (args.containsKey("contentDescription")) {
                buo.B = args["contentDescription"] as String?
            }
            if (args.containsKey("imageUrl")) {
                buo.C = args["imageUrl"] as String?
            }
            if (args.containsKey("keywords")) {
                @Suppress("UNCHECKED_CAST") val keywords = args["keywords"] as ArrayList<String>
                buo.F.addAll(keywords)
            }
            if (args.containsKey("expirationDate")) {
                // Wrapping the value in a Date and calling time returns the same epoch
                // milliseconds. A missing or non-Long value throws at the cast.
                buo.G = Date(args["expirationDate"] as Long).time
            }
            if (args.containsKey("locallyIndex")) {
                // true maps to 1 and false to 2; a null value under a present key throws at the
                // Boolean cast.
                buo.H = if (args["locallyIndex"] as Boolean) 1 else 2
            }
            if (args.containsKey("publiclyIndex")) {
                buo.E = if (args["publiclyIndex"] as Boolean) 1 else 2
            }
            if (args.containsKey("contentMetadata")) {
                @Suppress("UNCHECKED_CAST") val contentMetadata =
                    args["contentMetadata"] as HashMap<String, Any?>
                val cm = T5.b_2()
                if (contentMetadata.containsKey("quantity")) {
                    // Numeric metadata must arrive as Double; an Integer value throws
                    // ClassCastException at these casts.
                    val quantity = contentMetadata["quantity"] as Double
                    cm.z = quantity
                }
                // price and currency are applied only together; if either key is missing, neither
                // is set.
                if (contentMetadata.containsKey("price") && contentMetadata.containsKey("currency")) {
                    val price = contentMetadata["price"] as Double
                    val currencyString = contentMetadata["currency"] as String?
                    val currency = K1.a_2.c(currencyString)
                    cm.A = price
                    cm.B = currency
                }
                // If any one of the four rating keys is present, all four fields are assigned, and
                // the missing ones become null. Example: only rating_count 3 gives K = 3 and I, J,
                // L null.
                if (contentMetadata.containsKey("rating_average") || contentMetadata.containsKey(
                        "rating_count"
                    ) || contentMetadata.containsKey("rating_max") || contentMetadata.containsKey(
                        "rating"
                    )
                ) {
                    var rating: Double? = null
                    if (contentMetadata.containsKey("rating")) {
                        rating = contentMetadata["rating"] as Double
                    }
                    var ratingAverage: Double? = null
                    if (contentMetadata.containsKey("rating_average")) {
                        ratingAverage = contentMetadata["rating_average"] as Double
                    }
                    var ratingCount: Int? = null
                    if (contentMetadata.containsKey("rating_count")) {
                        // rating_count is the one rating value read as Int? rather than Double.
                        ratingCount = contentMetadata["rating_count"] as Int?
                    }
                    var ratingMax: Double? = null
                    if (contentMetadata.containsKey("rating_max")) {
                        ratingMax = contentMetadata["rating_max"] as Double
                    }
                    cm.I = rating
                    cm.J = ratingAverage
                    cm.L = ratingMax
                    cm.K = ratingCount
                }
                // Latitude and longitude are likewise set only as a pair.
                if (contentMetadata.containsKey("latitude") && contentMetadata.containsKey("longitude")) {
                    val latitude = contentMetadata["latitude"] as Double
                    val longitude = contentMetadata["longitude"] as Double
                    cm.R = latitude
                    cm.S = longitude
                }
                // If any address key is present, all five address fields are overwritten, and the
                // absent ones become null.
                if (contentMetadata.containsKey("address_street") || contentMetadata.containsKey(
                        "address_city"
                    ) || contentMetadata.containsKey("address_region") || contentMetadata.containsKey(
                        "address_country"
                    ) || contentMetadata.containsKey("address_postal_code")
                ) {
                    cm.M = contentMetadata["address_street"] as String?
                    cm.N = contentMetadata["address_city"] as String?
                    cm.O = contentMetadata["address_region"] as String?
                    cm.P = contentMetadata["address_country"] as String?
                    cm.Q = contentMetadata["address_postal_code"] as String?
                }
                if (contentMetadata.containsKey("content_schema")) {
                    cm.y = K1.a_2.a(
                        contentMetadata["content_schema"] as String?
                    )
                }
                if (contentMetadata.containsKey("sku")) {
                    cm.C = contentMetadata["sku"] as String?
                }
                if (contentMetadata.containsKey("product_name")) {
                    cm.D = contentMetadata["product_name"] as String?
                }
                if (contentMetadata.containsKey("product_brand")) {
                    cm.E = contentMetadata["product_brand"] as String?
                }
                if (contentMetadata.containsKey("product_category")) {
                    cm.F = K1.a_2.d(
                        contentMetadata["product_category"] as String?
                    )
                }
                if (contentMetadata.containsKey("product_variant")) {
                    cm.H = contentMetadata["product_variant"] as String?
                }
                if (contentMetadata.containsKey("condition")) {
                    cm.G = K1.a_2.b(
                        contentMetadata["condition"] as String?
                    )
                }
                if (contentMetadata.containsKey("image_captions")) {
                    @Suppress("UNCHECKED_CAST") val imageCaptions =
                        contentMetadata["image_captions"] as ArrayList<String>
                    // Each caption is added to cm.T on its own, in list order.
                    for (caption in imageCaptions) {
                        Collections.addAll(cm.T, caption)
                    }
                }
                if (contentMetadata.containsKey("customMetadata")) {
                    @Suppress("UNCHECKED_CAST") val cMetadata =
                        contentMetadata["customMetadata"] as HashMap<String, Any>
                    // Custom metadata values of any type are stored as their toString() text.
                    for ((key, value1) in cMetadata) {
                        val value = value1.toString()
                        cm.U.put(key, value)
                    }
                }
                // cm is attached only when contentMetadata is supplied; otherwise D keeps whatever
                // P5.a_2() set it to.
                buo.D = cm
            }
            return buo
        }

        /** Converts the Map of arguments to a [H0.C_2].
         *
         * Throws an [IllegalArgumentException] for an unknown standard event name and an
         * [IllegalStateException] for an unknown ad type.
         */
        @JvmStatic
        fun buildBranchEvent(args: HashMap<String, Any?>): H0.C_2 {
            val event: H0.C_2
            // isStandardEvent must be present and non-null; otherwise the Boolean cast throws.
            if (args["isStandardEvent"] as Boolean) {
                val eventName = args["eventName"] as String?
                    ?: throw NullPointerException("Name is null")
                // Each listed name maps to a fixed integer from 1 to 25 in this order, and
                // unlisted names throw. Example: "PURCHASE" becomes 6 before it is passed to
                // K1.a_2.n.
                val standardEvent = when (eventName) {
                    "ADD_TO_CART" -> 1
                    "ADD_TO_WISHLIST" -> 2
                    "VIEW_CART" -> 3
                    "INITIATE_PURCHASE" -> 4
                    "ADD_PAYMENT_INFO" -> 5
                    "PURCHASE" -> 6
                    "SPEND_CREDITS" -> 7
                    "SEARCH" -> 8
                    "VIEW_ITEM" -> 9
                    "VIEW_ITEMS" -> 10
                    "RATE" -> 11
                    "SHARE" -> 12
                    "INITIATE_STREAM" -> 13
                    "COMPLETE_STREAM" -> 14
                    "COMPLETE_REGISTRATION" -> 15
                    "COMPLETE_TUTORIAL" -> 16
                    "ACHIEVE_LEVEL" -> 17
                    "UNLOCK_ACHIEVEMENT" -> 18
                    "INVITE" -> 19
                    "LOGIN" -> 20
                    "RESERVE" -> 21
                    "SUBSCRIBE" -> 22
                    "START_TRIAL" -> 23
                    "CLICK_AD" -> 24
                    "VIEW_AD" -> 25
                    else -> throw IllegalArgumentException(
                        "No enum constant io.branch.referral.util.BRANCH_STANDARD_EVENT.$eventName"
                    )
                }
                event = H0.C_2(K1.a_2.n(standardEvent))
            } else {
                // A custom event passes its name through unchecked, including null.
                event = H0.C_2(args["eventName"] as String?)
            }
            if (args.containsKey("transactionID")) {
                event.c(args["transactionID"] as String?, "transaction_id")
            }
            if (args.containsKey("currency")) {
                // The currency string is passed through two K1.a_2 calls before it is stored under
                // "currency".
                event.c(
                    K1.a_2.i(
                        K1.a_2.c(
                            args["currency"] as String?
                        )
                    ), "currency"
                )
            }
            if (args.containsKey("revenue")) {
                // revenue, shipping and tax must be Double values; an Integer throws
                // ClassCastException.
                event.c(args["revenue"] as Double, "revenue")
            }
            if (args.containsKey("shipping")) {
                event.c(args["shipping"] as Double, "shipping")
            }
            if (args.containsKey("tax")) {
                event.c(args["tax"] as Double, "tax")
            }
            if (args.containsKey("coupon")) {
                event.c(args["coupon"] as String?, "coupon")
            }
            if (args.containsKey("affiliation")) {
                event.c(args["affiliation"] as String?, "affiliation")
            }
            if (args.containsKey("eventDescription")) {
                event.c(args["eventDescription"] as String?, "description")
            }
            if (args.containsKey("searchQuery")) {
                event.c(args["searchQuery"] as String?, "search_query")
            }
            if (args.containsKey("adType")) {
                val adType = args["adType"] as String
                // The name is mapped to an index and back again. Example: "NATIVE" becomes 4 and
                // then "NATIVE", so only the four listed names are stored, and any other name
                // throws IllegalStateException.
                val adTypeIndex = when (adType) {
                    "BANNER" -> 1
                    "INTERSTITIAL" -> 2
                    "REWARDED_VIDEO" -> 3
                    "NATIVE" -> 4
                    else -> throw IllegalStateException("Unexpected value: $adType")
                }
                val adTypeName = when (adTypeIndex) {
                    1 -> "BANNER"
                    2 -> "INTERSTITIAL"
                    3 -> "REWARDED_VIDEO"
                    4 -> "NATIVE"
                    else -> throw NullPointerException()
                }
                event.c(adTypeName, "ad_type")
            }
            if (args.containsKey("customData")) {
                @Suppress("UNCHECKED_CAST") val customData =
                    args["customData"] as HashMap<String, Any>
                // Every customData value must be a String or null; any other type throws at the
                // cast.
                for ((key, value) in customData) {
                    event.b(key, value as String?)
                }
            }
            if (args.containsKey("alias")) {
                val alias = args["alias"] as String?
                @Suppress("UNCHECKED_CAST") val metaData = event.A as HashMap<String, Any?>
                if (!metaData.containsKey("customer_event_alias")) {
                    metaData["customer_event_alias"] = alias
                } else {
                    metaData.remove("customer_event_alias")
                }
            }
            return event
        }

        /** Converts the Map of arguments to a [T5.c_2]. */
        @JvmStatic
        fun buildLinkProperties(args: HashMap<String, Any?>): T5.c_2 {
            val lp = T5.c_2()
            // Each property is assigned only when its key is present; absent keys keep the
            // defaults from T5.c_2().
            if (args.containsKey("channel")) {
                lp.E = args["channel"] as String?
            }
            if (args.containsKey("feature")) {
                lp.z = args["feature"] as String?
            }
            if (args.containsKey("campaign")) {
                lp.F = args["campaign"] as String?
            }
            if (args.containsKey("stage")) {
                lp.B = args["stage"] as String?
            }
            if (args.containsKey("alias")) {
                lp.A = args["alias"] as String?
            }
            if (args.containsKey("matchDuration")) {
                // matchDuration is read as Int?, so a Long or Double value throws at the cast.
                lp.C = args["matchDuration"] as Int?
            }
            if (args.containsKey("tags")) {
                @Suppress("UNCHECKED_CAST") val tags = args["tags"] as ArrayList<String>
                for (i in tags.indices) {
                    // Tags are appended in list order after any tags lp.y already holds.
                    lp.y.add(tags[i])
                }
            }
            if (args.containsKey("controlParams")) {
                @Suppress("UNCHECKED_CAST") val cp =
                    args["controlParams"] as HashMap<String, String>
                // Control parameters are copied key by key into lp.D and replace any existing
                // value under the same key.
                for ((key, value1) in cp) {
                    val value = value1
                    lp.D.put(key, value)
                }
            }
            return lp
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun jsonArrayToList(array: JSONArray): ArrayList<Any?> {
            // Nested arrays and objects are converted through mutual recursion with
            // jsonObjectToMap, so nesting depth drives stack depth. An empty array gives an empty
            // list.
            val list = ArrayList<Any?>()
            for (i in 0 until array.length()) {
                // Scalars and JSONObject.NULL are added as they are; only JSONArray and JSONObject
                // values are replaced.
                var value = array[i]
                if (value is JSONArray) {
                    value = jsonArrayToList(value)
                } else if (value is JSONObject) {
                    value = jsonObjectToMap(value)
                }
                list.add(value)
            }
            return list
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun jsonObjectToMap(obj: JSONObject): HashMap<String, Any?> {
            // The result is a HashMap, so the key order of the source object is not kept.
            val map = HashMap<String, Any?>()
            val keys = obj.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                // Example: {"a":[1,{"b":2}]} becomes a map whose "a" value is a list holding 1 and
                // a map {b=2}.
                var value = obj[key]
                if (value is JSONArray) {
                    value = jsonArrayToList(value)
                } else if (value is JSONObject) {
                    value = jsonObjectToMap(value)
                }
                map[key] = value
            }
            return map
        }
    }
}
