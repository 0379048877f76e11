/*
 * Declares a receiver with one suspend emit method; because T is declared in, a collector of a
 * supertype can stand in for a subtype.
 */
package flow

interface FlowCollector<in T> { suspend fun emit(value: T) }
