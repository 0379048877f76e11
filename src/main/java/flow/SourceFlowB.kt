/*
 * Flow whose collect throws NullPointerException before any value reaches the collector.
 */
package flow

class SourceFlowB : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        throw NullPointerException()
    }
}
