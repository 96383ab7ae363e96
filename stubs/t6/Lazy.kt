// Bridge: kotlin-stdlib's Lazy and Unit.
package t6

class c_2(initializer: G6.a_2) {
    val value: Any? by lazy { initializer.c() }
}

object t_2 { @JvmField val a: Unit = Unit }
