/*
 * A Flow of Int whose collect throws NullPointerException for any collector given.
 */
package flow

class IntegerFlow : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        throw NullPointerException()
    }
}
