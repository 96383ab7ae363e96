// Bridge: kotlinx-serialization's SerialDescriptor and primitive kinds.
@file:OptIn(kotlinx.serialization.SealedSerializationApi::class)

package e7

import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor

interface d_2 : SerialDescriptor

class b_2(@JvmField val kind: PrimitiveKind) {
    companion object {
        @JvmField val j = b_2(PrimitiveKind.INT)
    }
}
