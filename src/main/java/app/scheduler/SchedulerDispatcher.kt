/*
 * Dispatches coroutine blocks onto its own CoroutineScheduler, built from the pool sizes,
 * keep-alive and name given at construction. Each dispatch path catches RejectedExecutionException
 * and hands the block to FallbackExecutor instead, so a refused block still runs.
 */
package app.scheduler

import app.coroutines.ExecutorDispatcher
import app.coroutines.FallbackExecutor
import java.util.concurrent.RejectedExecutionException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.scheduling.CoroutineScheduler

open class SchedulerDispatcher (
        val corePoolSize: Int,
        val maxPoolSize: Int,
        val idleWorkerKeepAliveNs: Long,
        val schedulerName: String
) : ExecutorDispatcher() {

    /**
     * Secondary constructor for callers that need no custom keep-alive; it uses the default idle
     * worker time.
     */
    constructor(
            corePoolSize: Int = SchedulerDefaults.CORE_POOL_SIZE,
            maxPoolSize: Int = SchedulerDefaults.MAX_POOL_SIZE,
            schedulerName: String = "DefaultDispatcher"
    ) : this(corePoolSize, maxPoolSize, SchedulerDefaults.IDLE_WORKER_KEEP_ALIVE_NS, schedulerName)

    /**
     * Built during construction, after the constructor properties are set; createScheduler makes a
     * fresh instance with the same settings.
     */
    var scheduler = createScheduler()

    fun createScheduler() =
            CoroutineScheduler(corePoolSize, maxPoolSize, idleWorkerKeepAliveNs, schedulerName)

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        try {
            scheduler.dispatch(block)
        } catch (e: RejectedExecutionException) {
            // The scheduler refused the block, so the fallback executor runs it
            FallbackExecutor.dispatch(context, block)
        }
    }

    override fun dispatchYield(context: CoroutineContext, block: Runnable) {
        try {
            scheduler.dispatch(block, tailDispatch = true)
        } catch (e: RejectedExecutionException) {
            FallbackExecutor.dispatchYield(context, block)
        }
    }

    fun dispatchWithContext(block: Runnable, context: Task, tailDispatch: Boolean) {
        try {
            scheduler.dispatch(block, context, tailDispatch)
        } catch (e: RejectedExecutionException) {
            // The block is first wrapped as a scheduler Task with its context, since the fallback
            // queue takes tasks rather than bare runnables.
            FallbackExecutor.enqueue(scheduler.createTask(block, context))
        }
    }
}
