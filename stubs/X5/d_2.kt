// Bridge: kotlinx-serialization's Encoder.
package X5

import kotlinx.serialization.encoding.Encoder

class d_2(private val encoder: Encoder) { fun o(value: Int) = encoder.encodeInt(value) }
