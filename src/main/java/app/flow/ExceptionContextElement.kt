/*
 * Carries a Throwable inside a CoroutineContext. Code can fetch it with
 * context[ExceptionContextElement], and adding another element under the same Key replaces the
 * earlier one.
 */
package app.flow

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.JvmField

/**
 * Context element that holds [throwable].
 */
internal class ExceptionContextElement(@JvmField val throwable: Throwable) : CoroutineContext.Element {

    companion object Key : CoroutineContext.Key<ExceptionContextElement>

    override val key: CoroutineContext.Key<ExceptionContextElement> = Key
}
