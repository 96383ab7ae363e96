/*
 * Declares the serializable task and its defaults, and the notification config that is decoded
 * from JSON text. It also declares holders for an enqueued item and for resume data, plus two
 * serializers for the task's enum fields that delegate to serializers obtained elsewhere.
 * jsonFormat is the single JSON setup used for tasks, task maps and configs.
 */
package app.download.worker

import android.content.Context
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json


// The JSON form of tasks, task maps and notification configs: every field written, unknown keys skipped.
@JvmField val jsonFormat = Json { ignoreUnknownKeys = true; encodeDefaults = true }

// The task; its enums are written as ordinals by the code's EnumSerializer.
@Serializable
data class Task(
    @JvmField val taskId: String,
    val url: String,
    val filename: String = "",
    val directory: String = "",
    @Serializable(BaseDirectoryCodec::class) val baseDirectory: BaseDirectory = BaseDirectory.applicationDocuments,
    val headers: Map<String, String> = emptyMap(),
    val httpRequestMethod: String = "GET",
    val post: String? = null,
    val fileField: String = "",
    val mimeType: String = "",
    val fields: Map<String, String> = emptyMap(),
    val files: List<List<String>> = emptyList(),
    val chunks: Int = 1,
    val metaData: String = "",
    val group: String = "default",
    @Serializable(UpdatesCodec::class) val updates: Updates = Updates.status,
    val requiresWiFi: Boolean = false,
    val retries: Int = 0,
    var retriesRemaining: Int = retries,
    @JvmField val priority: Int = 5,
    @JvmField val creationTime: Long = System.currentTimeMillis(),
    val taskType: String = "DownloadTask",
) {
    /**
     * Parses the URL with java.net.URI. It returns null when there is no host, as for a relative
     * URL, and throws URISyntaxException for text the URI parser rejects.
     */
    fun c(): String? = java.net.URI(url).host
}

/**
 * Every field has a default, so {} decodes to no content at all and an empty group id, the
 * ungrouped case in Notifications.
 */
@Serializable
data class NotificationConfig(
    val running: Content? = null, val complete: Content? = null, val error: Content? = null,
    val paused: Content? = null, val groupNotificationId: String = "",
) {
    /**
     * Both title and body default to empty strings.
     */
    @Serializable
    data class Content(val title: String = "", val body: String = "")
}

/**
 * notificationConfig is the config's JSON text, or null for a task without notifications.
 */
class EnqueueItem(@JvmField val context: Context, @JvmField val task: Task, @JvmField val notificationConfig: String?)

class ResumeData(val b: String, val c: Long, val d: String?)

/**
 * Every call is delegated to the serializer the companion supplies. The cast is unchecked, so a
 * serializer of the wrong type only shows up when it is used.
 */
@Suppress("UNCHECKED_CAST")
object BaseDirectoryCodec : KSerializer<BaseDirectory> by (BaseDirectory.Companion.serializer() as KSerializer<BaseDirectory>)

/**
 * The serializer is built once, when the object is first used, from ValueSerializerFactory(2).
 */
@Suppress("UNCHECKED_CAST")
object UpdatesCodec : KSerializer<Updates> by (ValueSerializerFactory(2).invoke() as KSerializer<Updates>)
