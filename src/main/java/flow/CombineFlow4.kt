/*
 * Holds nullable flows and a four-argument transform, but collect throws NullPointerException
 * without emitting any value.
 */
package flow

class CombineFlow4 : Flow<Any?> {
    var flows: Array<out Flow<*>>? = null
    var transform: Function4<*, *, *, *, *>? = null

    override suspend fun collect(collector: FlowCollector<Any?>) {
        throw NullPointerException()
    }
}
