/*
 * A Flow whose collect throws NullPointerException before a single value is emitted.
 */
package flow

class TakeFlow<T> : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        throw NullPointerException()
    }
}
