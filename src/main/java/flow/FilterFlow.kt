/*
 * A Flow whose collect throws NullPointerException for any collector passed to it.
 */
package flow

class FilterFlow<T> : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        throw NullPointerException()
    }
}
