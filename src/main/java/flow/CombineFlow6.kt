/*
 * Holds nullable flows and a six-argument transform, but collect throws NullPointerException
 * without emitting any value.
 */
package flow

class CombineFlow6 : Flow<Any?> {
    var flows: Array<out Flow<*>>? = null
    var transform: Function6<*, *, *, *, *, *, *>? = null

    override suspend fun collect(collector: FlowCollector<Any?>) {
        throw NullPointerException()
    }
}
