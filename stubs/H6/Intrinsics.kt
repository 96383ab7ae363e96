// Bridge: kotlin-stdlib's jvm.internal helpers (Intrinsics, array iterator, class reference, refs).
package H6

import kotlin.reflect.KClass

object h_2 {
    @JvmStatic fun a(x: Any?, y: Any?): Boolean = x == y
    @JvmStatic fun b(value: Any?) { if (value == null) throw NullPointerException() }
    @JvmStatic fun e(value: Any?, name: String) {
        if (value == null) throw NullPointerException("Parameter specified as non-null is null: $name")
    }
}

class a_2(kind: Int, entries: Iterable<*>) : Iterator<Any?> by entries.iterator()

class e_2(private val kClass: KClass<*>) : O6.b_2 {
    fun c(): String? = kClass.simpleName
}

class r_2 { @JvmField var y: Any? = null }

class o_2 { @JvmField var y: Int = 0 }
