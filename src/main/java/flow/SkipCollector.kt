/*
 * A FlowCollector whose emit throws NullPointerException for every value, skipped or not.
 */
package flow

class SkipCollector<T> : FlowCollector<T> {
    override suspend fun emit(value: T) {
        throw NullPointerException()
    }
}
