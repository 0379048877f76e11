/*
 * Stores a flows array and a two-argument transform; collect throws NullPointerException
 * regardless of them.
 */
package flow

class CombineFlow2<T> : Flow<T> {
    @JvmField
    var flows: Array<Flow<*>>? = null

    @JvmField
    var transform: Function2<*, *, *>? = null

    override suspend fun collect(collector: FlowCollector<T>) {
        throw NullPointerException()
    }
}
