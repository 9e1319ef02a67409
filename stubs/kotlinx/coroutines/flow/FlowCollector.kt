// Stand-in for kotlinx.coroutines' FlowCollector (this build has no kotlinx.coroutines).
package kotlinx.coroutines.flow

fun interface FlowCollector<in T> {
    suspend fun emit(value: T)
}
