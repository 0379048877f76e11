/*
 * A FlowCollector whose emit throws NullPointerException for each value handed to it.
 */
package flow

class ForEachCollector<T> : FlowCollector<T> {
    override suspend fun emit(value: T) {
        throw NullPointerException()
    }
}
