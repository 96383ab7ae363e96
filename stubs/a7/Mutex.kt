// Bridge: kotlinx-coroutines' Mutex.
package a7

import kotlinx.coroutines.sync.Mutex

interface a_2 : Mutex

class d_2 : a_2, Mutex by Mutex()

object e_2 { @JvmStatic fun a(): d_2 = d_2() }
