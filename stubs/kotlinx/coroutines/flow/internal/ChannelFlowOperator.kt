// Stand-in for kotlinx.coroutines' ChannelFlowOperator (this build has no kotlinx.coroutines):
// `flowCollect` collects the operator's flow into a collector.
package kotlinx.coroutines.flow.internal

import kotlinx.coroutines.flow.FlowCollector

abstract class ChannelFlowOperator<S, T> {
    abstract suspend fun flowCollect(collector: FlowCollector<T>)
}
