// Stand-in for kotlinx.coroutines' ScopeCoroutine (this build has no kotlinx.coroutines, where it
// is internal): a coroutine that a block completes; makeCompletingOnce makes it complete with a
// state and returns the state to report, which here, with no children to wait for, is the state
// itself.
package kotlinx.coroutines.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CompletedExceptionally

open class ScopeCoroutine<T>(override val context: CoroutineContext = EmptyCoroutineContext) : Continuation<T> {
    override fun resumeWith(result: Result<T>) {
        makeCompletingOnce(result.getOrElse { CompletedExceptionally(it, false) })
    }

    /**
     * Any number of calls succeed here, unlike kotlinx.coroutines, which refuses a second
     * completion.
     */
    fun makeCompletingOnce(state: Any?): Any? = state
}
