// Bridge: kotlinx-serialization's Decoder.
package y2

import kotlinx.serialization.encoding.Decoder

class f_2(private val decoder: Decoder) { fun z(): Int = decoder.decodeInt() }
