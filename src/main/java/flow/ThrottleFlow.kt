/*
 * A Flow whose collect throws NullPointerException on every call, whatever collector is passed.
 */
package flow

class ThrottleFlow<T> : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        throw NullPointerException()
    }
}
