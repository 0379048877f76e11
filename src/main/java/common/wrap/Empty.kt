/*
 * Holder for a nullable value whose toString prints it as Empty[value].
 */
package common.wrap

class Empty(@JvmField val value: Any?) {
  override fun toString() = "Empty[$value]"
}
