// Stand-in for an obfuscated kotlinx.coroutines name (this build has no kotlinx.coroutines): the
// final state of a coroutine that failed with `a`.
package kotlinx.coroutines

class q_2(@JvmField val a: Throwable, handled: Boolean)
