@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow

import flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException

/**
 * Rethrows this exception if it was not thrown for [owner].
 */
internal fun AbortFlowException.checkOwnership(owner: FlowCollector<*>) {
    // Identity comparison, so only the exact collector instance counts. An equal but distinct
    // collector still rethrows.
    if (this.owner !== owner) throw this
}
