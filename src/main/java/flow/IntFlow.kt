/*
 * A Flow of Int whose collect throws NullPointerException before any number is emitted.
 */
package flow

class IntFlow : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        throw NullPointerException()
    }
}
