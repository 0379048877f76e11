/*
 * A Flow whose collect throws NullPointerException instead of returning without values.
 */
package flow

class EmptyFlow<T> : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        throw NullPointerException()
    }
}
