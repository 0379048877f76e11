/*
 * A Flow whose collect throws NullPointerException, so no value is ever mapped.
 */
package flow

class MapFlow<T> : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        throw NullPointerException()
    }
}
