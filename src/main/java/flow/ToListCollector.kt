/*
 * A FlowCollector whose emit throws NullPointerException, so no list is ever built.
 */
package flow

class ToListCollector<T> : FlowCollector<T> {
    override suspend fun emit(value: T) {
        throw NullPointerException()
    }
}
