/*
 * A Flow whose collect throws NullPointerException the moment collection is started.
 */
package flow

class OnStartFlow<T> : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        throw NullPointerException()
    }
}
