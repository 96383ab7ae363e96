// Bridge: kotlin-stdlib's KClass type.
package O6

interface b_2
