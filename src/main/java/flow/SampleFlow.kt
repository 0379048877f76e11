/*
 * A Flow whose collect throws NullPointerException before any value is emitted.
 */
package flow

class SampleFlow<T> : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        throw NullPointerException()
    }
}
