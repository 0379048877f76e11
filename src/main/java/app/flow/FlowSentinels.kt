/*
 * Holds two shared Symbol instances, NULL_TOKEN and DONE; @JvmField exposes each one to Java as a
 * static field.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow

import kotlin.jvm.JvmField

import kotlinx.coroutines.internal.Symbol

internal object FlowSentinels {
    @JvmField
    val NULL_TOKEN = Symbol(
        "NULL"
    )

    @JvmField
    val DONE = Symbol(
        "DONE"
    )
}
