/*
 * Contract for sending any value, through a suspending emit or a non-suspending offer.
 */
package common.wrap

interface Emitter {
  suspend fun emit(e: Any)

  fun offer(e: Any)
}
