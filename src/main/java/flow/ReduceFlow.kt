/*
 * A Flow whose collect throws NullPointerException, so no values are ever combined.
 */
package flow

class ReduceFlow<T> : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        throw NullPointerException()
    }
}
