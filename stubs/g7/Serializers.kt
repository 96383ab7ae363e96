// Bridge: kotlinx-serialization's primitive descriptor, built-in primitive table and map serializer.
@file:OptIn(kotlinx.serialization.SealedSerializationApi::class)

package g7

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor

class T_2(name: String, kind: e7.b_2) : e7.d_2, SerialDescriptor by PrimitiveSerialDescriptor(name, kind.kind)

object U_2 {
    /** The built-in primitive classes, keyed by class reference. */
    @JvmField val a: Map<H6.e_2, KSerializer<*>> = listOf(
        String::class to String.serializer(), Char::class to Char.serializer(),
        Double::class to Double.serializer(), Float::class to Float.serializer(),
        Long::class to Long.serializer(), Int::class to Int.serializer(),
        Short::class to Short.serializer(), Byte::class to Byte.serializer(),
        Boolean::class to Boolean.serializer(), Unit::class to Unit.serializer(),
    ).associate { (k, v) -> H6.e_2(k) to v }

    @JvmStatic fun a(name: String): String = name.replaceFirstChar { it.uppercaseChar() }
}

class D_2<V>(values: KSerializer<V>) : KSerializer<Map<String, V>> by MapSerializer(String.serializer(), values)

object Z_2 { @JvmField val a: KSerializer<String> = String.serializer() }
