/*
 * Holds nullable flows and a five-argument transform, but collect throws NullPointerException
 * without emitting any value.
 */
package flow

class CombineFlow5 : Flow<Any?> {
    var flows: Array<out Flow<*>>? = null
    var transform: Function5<*, *, *, *, *, *>? = null

    override suspend fun collect(collector: FlowCollector<Any?>) {
        throw NullPointerException()
    }
}
