// Bridge: kotlinx-serialization-json's Json instance.
package h7

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json

class b_2(private val json: Json) {
    fun <T> b(serializer: SerializationStrategy<T>, value: T): String = json.encodeToString(serializer, value)
    fun <T> a(deserializer: DeserializationStrategy<T>, text: String): T = json.decodeFromString(deserializer, text)

    companion object {
        @JvmField val d = b_2(Json { ignoreUnknownKeys = true; encodeDefaults = true })
    }
}
