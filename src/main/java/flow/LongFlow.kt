/*
 * A Flow of Long whose collect throws NullPointerException for any collector given.
 */
package flow

class LongFlow : Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        throw NullPointerException()
    }
}
