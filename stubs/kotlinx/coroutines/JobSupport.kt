// Stand-in for two of kotlinx.coroutines' JobSupport members (this build has no
// kotlinx.coroutines, where they are internal): COMPLETING_WAITING_CHILDREN, the marker of a
// coroutine still waiting for its children, and unboxState, which unboxes a final state.
package kotlinx.coroutines

@JvmField
val COMPLETING_WAITING_CHILDREN = Any()

/**
 * Returns the receiver as is; kotlinx.coroutines unwraps a boxed incomplete state.
 */
fun Any?.unboxState(): Any? = this
