/*
 * A Flow whose collect throws NullPointerException before any value reaches the collector.
 */
package flow

class CatchFlow<T> : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        throw NullPointerException()
    }
}
