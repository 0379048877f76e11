/*
 * A collector typed for Any?, including null, whose emit throws NullPointerException for every
 * value.
 */
package flow

class ObjectCollector : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        throw NullPointerException()
    }
}
