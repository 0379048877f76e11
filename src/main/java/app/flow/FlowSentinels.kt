package app.flow

import kotlin.jvm.JvmField

import symbols.Sentinel

/**
 * Shared marker instances. Each is a single object, so code can test for it by identity.
 */
internal object FlowSentinels {
    @JvmField
    val NULL_TOKEN = Sentinel(
        "NULL"
    )

    @JvmField
    val DONE = Sentinel(
        "DONE"
    )
}
