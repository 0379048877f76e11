/*
 * A Flow whose collect throws NullPointerException for any collector it is given.
 */
package flow

class BroadcastFlow<T> : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        throw NullPointerException()
    }
}
