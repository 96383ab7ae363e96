// Bridge: kotlinx-coroutines' runBlocking, launch, delay, CoroutineScope and Dispatchers.IO.
package S6

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

interface v_2 : CoroutineScope

object E_2 { @JvmField val b: CoroutineContext = Dispatchers.IO }

object w_2 {
    fun <T> v(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T = runBlocking(context, block)

    @JvmStatic fun n(scope: CoroutineScope, context: CoroutineContext?, block: G6.p_2, mask: Int): Job =
        scope.launch(context ?: EmptyCoroutineContext) {
            val inner = object : v_2 { override val coroutineContext = this@launch.coroutineContext }
            suspendCoroutineUninterceptedOrReturn<Any?> { block.g(inner, z6.c_2.of(it)) }
        }

    suspend fun e(millis: Long) = delay(millis)
}
