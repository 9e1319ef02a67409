// Stand-in for an obfuscated kotlinx.coroutines name (this build has no kotlinx.coroutines): a
// coroutine that a block completes; Z makes it complete with a state and returns the state to
// report, which here, with no children to wait for, is the state itself.
package kotlinx.coroutines.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.q_2

open class p_2<T>(override val context: CoroutineContext = EmptyCoroutineContext) : Continuation<T> {
    var state: Any? = null
        private set

    override fun resumeWith(result: Result<T>) {
        Z(result.getOrElse { q_2(it, false) })
    }

    fun Z(state: Any?): Any? {
        this.state = state
        return state
    }
}
