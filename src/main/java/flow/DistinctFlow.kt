/*
 * A Flow whose collect throws NullPointerException before emitting anything to the collector.
 */
package flow

class DistinctFlow<T> : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        throw NullPointerException()
    }
}
