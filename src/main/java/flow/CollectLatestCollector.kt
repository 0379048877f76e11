/*
 * A FlowCollector whose emit throws NullPointerException on every call, whatever the value.
 */
package flow

class CollectLatestCollector<T> : FlowCollector<T> {
    override suspend fun emit(value: T) {
        throw NullPointerException()
    }
}
