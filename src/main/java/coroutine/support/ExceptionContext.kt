package coroutine.support

import kotlin.coroutines.CoroutineContext

/** Coroutine context element that carries a throwable. */
class ExceptionContext(@JvmField val cause: Throwable) : CoroutineContext.Element {
    override val key: CoroutineContext.Key<*> = Key

    /**
     * The companion object is also the key, so look it up with context[ExceptionContext].
     */
    companion object Key : CoroutineContext.Key<ExceptionContext>
}
