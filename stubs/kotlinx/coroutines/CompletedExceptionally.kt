// Stand-in for kotlinx.coroutines' CompletedExceptionally (this build has no kotlinx.coroutines,
// where it is internal): the final state of a coroutine that failed with `cause`.
package kotlinx.coroutines

/**
 * The handled flag is dropped here; kotlinx.coroutines keeps it and can mark the failure handled.
 */
class CompletedExceptionally(@JvmField val cause: Throwable, handled: Boolean)
