// Bridge: a kotlin-stdlib placeholder value made for ValueSerializerFactory's kind 4.
package unnamed

class f_2
