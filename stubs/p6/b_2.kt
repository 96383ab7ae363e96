// Bridge: a kotlin-stdlib value holder made for ValueSerializerFactory's default kind.
package p6

class b_2(@JvmField val y: Int)
