package widget.diff

import androidx.annotation.RestrictTo
import androidx.recyclerview.widget.DiffUtil
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Configuration for a [ListDiffer], including the background
 * thread defined for difference computing.
 *
 * @param T Type of the lists this AsyncDifferConfig can receive.
 */
public class AsyncDifferConfig<T> internal constructor(
        @RestrictTo(RestrictTo.Scope.LIBRARY)
        val mainThreadExecutor: Executor?,
        val backgroundThreadExecutor: Executor, val diffCallback: DiffUtil.ItemCallback<T>) {
    /**
     * Builder class for [AsyncDifferConfig].
     * <p>
     * On construction with an `ItemCallback`, defines the deferred computing
     * background thread: a two-thread fixed pool shared across all instances.
     *
     * @param T Type of the lists this AsyncDifferConfig can receive.
     */
    class Builder<T>
    /**
     * Creates a new builder.
     *
     * @param diffCallback The ItemCallback to be used to perform item diff between two lists.
     */
    (private val diffCallback: DiffUtil.ItemCallback<T>) {
        /**
         * Both stay null unless set. A null main-thread executor makes ListDiffer post results
         * through its own main-looper handler.
         */
        private var mainThreadExecutor: Executor? = null
        private var backgroundThreadExecutor: Executor? = null

        /**
         * Creates a [AsyncDifferConfig] with the given parameters.
         *
         * @return A new AsyncDifferConfig.
         */
        fun build(): AsyncDifferConfig<T> {
            // The first build() creates one two-thread pool that every later config reuses. The
            // check is inside the lock so concurrent builds never create two pools.
            if (backgroundThreadExecutor == null) {
                synchronized(sLock) {
                    if (sExecutor == null) {
                        sExecutor = Executors.newFixedThreadPool(2)
                    }
                }
                backgroundThreadExecutor = sExecutor
            }
            return AsyncDifferConfig<T>(mainThreadExecutor, backgroundThreadExecutor!!, diffCallback)
        }

        companion object {
            var sExecutor: Executor? = null

            private val sLock = Any()
        }

    }

}
