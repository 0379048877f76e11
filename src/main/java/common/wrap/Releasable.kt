/*
 * Contract for a resource with a plain release and a suspending drain.
 */
package common.wrap

interface Releasable {
  fun release()

  suspend fun drain()
}
