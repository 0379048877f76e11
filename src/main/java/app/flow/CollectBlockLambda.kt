/*
 * Defines a suspend-lambda type that takes a CoroutineScope and a continuation and extends the
 * Kotlin runtime's SuspendLambda. The file-level suppression is what lets it refer to that
 * internal runtime class.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

internal class CollectBlockLambda protected constructor() : SuspendLambda(
    0
), Function2<CoroutineScope, Continuation<Unit>, Any?> {

    override fun invokeSuspend(result: Result<Any?>): Any? {
        throw NullPointerException()
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        throw NullPointerException()
    }
}
