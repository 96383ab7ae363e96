// Stand-in: the placeholder value that ValueSerializerFactory makes for kind 4.
package unnamed

class f_2
