// Stand-in: the generated string-building and hashing helpers that BackgroundPost and EnumSerializer call.
package f6

object m_2 {
    @JvmStatic fun k(a: String, b: String, c: String): StringBuilder = StringBuilder(a).append(b).append(c)
    @JvmStatic fun d(s: String, acc: Int, factor: Int): Int = (acc + s.hashCode()) * factor
}
