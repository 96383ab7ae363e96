// Bridge: kotlin-stdlib's text functions (isBlank, trimIndent).
package Q6

object l_2 { @JvmStatic fun F0(s: String): Boolean = s.isBlank() }

object m_2 { @JvmStatic fun p0(s: String): String = s.trimIndent() }
