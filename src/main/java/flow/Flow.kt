/*
 * Declares a type whose one suspend method, collect, takes a FlowCollector of the same element
 * type.
 */
package flow

interface Flow<T> { suspend fun collect(collector: FlowCollector<T>) }
