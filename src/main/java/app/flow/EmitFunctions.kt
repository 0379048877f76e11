/*
 * Holds one shared reference to FlowCollector.emit, typed as a three-argument function. Callers
 * can then run emit with a collector, a value and a continuation they supply by hand.
 */
package app.flow

import flow.FlowCollector
import kotlin.coroutines.Continuation
import kotlin.jvm.functions.Function3

internal object EmitFunctions {

    /**
     * Returns the same instance on every call; it is built once, when the object is first
     * initialised.
     */
    fun getEmitFunction(): Function3<FlowCollector<Any?>, Any?, Continuation<Unit>, Any?> {
        return emitFunction
    }

    // Suspend reference to FlowCollector.emit, callable with an explicit continuation
    @Suppress("UNCHECKED_CAST")
    private val emitFunction: Function3<FlowCollector<Any?>, Any?, Continuation<Unit>, Any?> =
        FlowCollector<Any?>::emit as Function3<FlowCollector<Any?>, Any?, Continuation<Unit>, Any?>
}
