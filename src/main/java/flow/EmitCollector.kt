/*
 * A FlowCollector whose emit throws NullPointerException on each call, whatever the value.
 */
package flow

class EmitCollector<T> : FlowCollector<T> {
    override suspend fun emit(value: T) {
        throw NullPointerException()
    }
}
