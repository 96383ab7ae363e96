// Bridge: kotlinx-serialization's KSerializer, written through the code's own d(), b() and c().
package c7

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

interface a_2 : KSerializer<Any?> {
    fun d(): e7.d_2
    fun b(encoder: X5.d_2, value: Any?)
    fun c(decoder: y2.f_2): Any?

    override val descriptor: SerialDescriptor get() = d()
    override fun serialize(encoder: Encoder, value: Any?) = b(X5.d_2(encoder), value)
    override fun deserialize(decoder: Decoder): Any? = c(y2.f_2(decoder))
}
