// Bridge: kotlin-stdlib's function types (invoke of none, one and two arguments).
package G6

fun interface a_2 { fun c(): Any? }

fun interface l_2 { fun b(a: Any?): Any? }

fun interface p_2 { fun g(a: Any?, b: Any?): Any? }
