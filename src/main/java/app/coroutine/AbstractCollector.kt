/*
 * Base Flow whose final collect passes subclasses a context-checking SafeCollector through
 * doCollect; the file-level suppression is what allows using SafeCollector, which
 * kotlinx.coroutines keeps internal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlin.coroutines.coroutineContext

abstract class AbstractCollector<T> : Flow<T> {

    final override suspend fun collect(collector: FlowCollector<T>) {
        // 包装为 SafeCollector 交给子类收集，结束后释放拦截的续体
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            doCollect(safeCollector)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }

    /**
     * Subclasses emit here; because collect is final, the wrapping and release always surround
     * this call.
     */
    abstract suspend fun doCollect(collector: FlowCollector<T>)
}
