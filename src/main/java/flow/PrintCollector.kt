/*
 * A FlowCollector whose emit throws NullPointerException for every value passed in.
 */
package flow

class PrintCollector<T> : FlowCollector<T> {
    override suspend fun emit(value: T) {
        throw NullPointerException()
    }
}
