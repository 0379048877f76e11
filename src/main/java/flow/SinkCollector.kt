/*
 * A FlowCollector whose emit throws NullPointerException for every value it receives.
 */
package flow

class SinkCollector<T> : FlowCollector<T> {
    override suspend fun emit(value: T) {
        throw NullPointerException()
    }
}
