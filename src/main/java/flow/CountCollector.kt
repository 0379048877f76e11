/*
 * A FlowCollector whose emit throws NullPointerException each time, so nothing is ever tallied.
 */
package flow

class CountCollector<T> : FlowCollector<T> {
    override suspend fun emit(value: T) {
        throw NullPointerException()
    }
}
