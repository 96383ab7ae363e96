// Bridge: kotlin-stdlib's collection functions (toSet, emptySet, emptyList).
package u6

object j_2 { @JvmStatic fun <T> W(items: Iterable<T>): Set<T> = items.toSet() }

object t_2 { @JvmField val y: Set<Nothing> = emptySet() }

object r_2 { @JvmField val y: List<Nothing> = emptyList() }
