/*
 * A FlowCollector whose emit throws NullPointerException instead of handling the value.
 */
package flow

class LogCollector<T> : FlowCollector<T> {
    override suspend fun emit(value: T) {
        throw NullPointerException()
    }
}
