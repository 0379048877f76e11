/*
 * Holds nullable flows and a two-argument transform; collect throws NullPointerException without
 * emitting.
 */
package flow

class ZipFlowE : Flow<Any?> {
    var flows: Array<out Flow<*>>? = null
    var transform: Function2<*, *, *>? = null

    override suspend fun collect(collector: FlowCollector<Any?>) {
        throw NullPointerException()
    }
}
