package kotlinx.coroutines.flow.internal

import kotlinx.coroutines.flow.FlowCollector

// Block that collectWithContextUndispatched runs: hands the collector to the operator.
internal suspend fun ChannelFlowOperator<Any?, Any?>.collectUndispatchedBlock(collector: FlowCollector<Any?>) {
    // The collector is passed straight through, with no wrapping or context switch here.
    flowCollect(collector)
}
