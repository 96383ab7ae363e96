// Stand-in: the value holder that ValueSerializerFactory makes for its default kind.
package p6

class b_2(@JvmField val y: Int)
