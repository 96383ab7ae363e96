package app.download.worker

import android.content.Context
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable


// The task; its enums are written as ordinals by the code's EnumSerializer.
@Serializable
data class Task(
    @JvmField @SerialName("taskId") val a: String,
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
    @SerialName("group") val n: String = "default",
    @Serializable(UpdatesCodec::class) val updates: Updates = Updates.status,
    @SerialName("requiresWiFi") val p: Boolean = false,
    val retries: Int = 0,
    var retriesRemaining: Int = retries,
    @JvmField @SerialName("priority") val t: Int = 5,
    @JvmField @SerialName("creationTime") val w: Long = System.currentTimeMillis(),
    @SerialName("taskType") val y: String = "DownloadTask",
) {
    val taskId: String get() = a
    fun c(): String? = java.net.URI(url).host
}

@Serializable
data class NotificationConfig(
    val running: Content? = null, val complete: Content? = null, val error: Content? = null,
    val paused: Content? = null, val groupNotificationId: String = "",
) {
    @Serializable
    data class Content(val title: String = "", val body: String = "")
}

class Z_2(@JvmField val context: Context, @JvmField val z: Task, @JvmField val notificationConfig: String?)

class ResumeData(val b: String, val c: Long, val d: String?)

@Suppress("UNCHECKED_CAST")
object BaseDirectoryCodec : KSerializer<BaseDirectory> by (BaseDirectory.Companion.serializer() as KSerializer<BaseDirectory>)

@Suppress("UNCHECKED_CAST")
object UpdatesCodec : KSerializer<Updates> by (ValueSerializerFactory(2).invoke() as KSerializer<Updates>)
