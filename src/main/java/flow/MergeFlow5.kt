/*
 * Stores a flows array and a five-argument transform; collect throws NullPointerException whatever
 * either field holds.
 */
package flow

class MergeFlow5<T> : Flow<T> {
    @JvmField
    var flows: Array<Flow<*>>? = null

    @JvmField
    var transform: Function5<*, *, *, *, *, *>? = null

    override suspend fun collect(collector: FlowCollector<T>) {
        throw NullPointerException()
    }
}
