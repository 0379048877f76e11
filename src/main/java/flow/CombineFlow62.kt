/*
 * Stores a flows array and a six-argument transform; collect throws NullPointerException whatever
 * either field holds.
 */
package flow

class CombineFlow62<T> : Flow<T> {
    @JvmField
    var flows: Array<Flow<*>>? = null

    @JvmField
    var transform: Function6<*, *, *, *, *, *, *>? = null

    override suspend fun collect(collector: FlowCollector<T>) {
        throw NullPointerException()
    }
}
