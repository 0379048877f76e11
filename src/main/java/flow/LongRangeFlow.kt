/*
 * A Flow of Long whose collect throws NullPointerException before any value is emitted.
 */
package flow

class LongRangeFlow : Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        throw NullPointerException()
    }
}
