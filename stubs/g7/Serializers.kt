// Stand-in: kotlinx-serialization's built-in primitive table and name capitalising, which the library keeps private.
package g7

import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer

object U_2 {
    /** The built-in primitive classes, keyed by class reference. */
    @JvmField val a: Map<KClass<*>, KSerializer<*>> = listOf(
        String::class to String.serializer(), Char::class to Char.serializer(),
        Double::class to Double.serializer(), Float::class to Float.serializer(),
        Long::class to Long.serializer(), Int::class to Int.serializer(),
        Short::class to Short.serializer(), Byte::class to Byte.serializer(),
        Boolean::class to Boolean.serializer(), Unit::class to Unit.serializer(),
    ).toMap()

    @JvmStatic fun a(name: String): String = name.replaceFirstChar { it.uppercaseChar() }
}
