/*
 * A FlowCollector whose emit throws NullPointerException for every value, so none is kept.
 */
package flow

class LastCollector<T> : FlowCollector<T> {
    override suspend fun emit(value: T) {
        throw NullPointerException()
    }
}
