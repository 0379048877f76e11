/*
 * A public collector for the project's FlowCollector interface, typed for nullable values.
 */
package app.flow

import flow.FlowCollector

class EmptyFlowCollector : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        throw NullPointerException()
    }
}
