// Bridge: kotlin-stdlib's EnumEntries.
package A6

class a_2<E>(private val entries: Array<E>) : AbstractList<E>() {
    override val size: Int get() = entries.size
    override fun get(index: Int): E = entries[index]
}
