/*
 * A Flow of Any? whose collect throws NullPointerException for any collector given.
 */
package flow

class ObjectFlow : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        throw NullPointerException()
    }
}
