/*
 * Stores a flows array and a four-argument transform; collect throws NullPointerException whatever
 * either field holds.
 */
package flow

class CombineFlow42<T> : Flow<T> {
    @JvmField
    var flows: Array<Flow<*>>? = null

    @JvmField
    var transform: Function4<*, *, *, *, *>? = null

    override suspend fun collect(collector: FlowCollector<T>) {
        throw NullPointerException()
    }
}
