/*
 * Collector whose emit throws NullPointerException for every value, including null.
 */
package flow

class SinkO : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        throw NullPointerException()
    }
}
