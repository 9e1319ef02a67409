// Stand-in for an obfuscated name that the served androidx.activity does not carry: `s`, the
// marker of a coroutine still waiting for its children, and `i`, which unboxes a final state.
package androidx.activity

object j {
    @JvmField
    val s = Any()

    fun i(state: Any?): Any? = state
}
