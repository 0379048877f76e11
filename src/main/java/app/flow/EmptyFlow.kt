/*
 * Implements the project's own Flow interface for values of any type, including null.
 */
package app.flow

import flow.Flow
import flow.FlowCollector

internal class EmptyFlow : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        throw NullPointerException()
    }

}
