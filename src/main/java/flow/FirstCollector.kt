/*
 * A FlowCollector whose emit throws NullPointerException, starting with the very first value.
 */
package flow

class FirstCollector<T> : FlowCollector<T> {
    override suspend fun emit(value: T) {
        throw NullPointerException()
    }
}
