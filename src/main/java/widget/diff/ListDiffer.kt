/*
 * Keeps a BaseQuickAdapter's data in step with submitted lists. A null list, or any list submitted
 * while the adapter is empty, is applied at once. Other lists are diffed against the current data
 * on the config's background executor, and the result is applied on the config's main-thread
 * executor or on a Handler for the main looper. A shared generation counter, bumped on every
 * submit, ensures only the latest submission's diff is committed. Each commit installs a copy of
 * the list, sends position updates through ListUpdateAdapterCallback, and then tells listeners and
 * runs the commit callback.
 */
@file:Suppress("INVISIBLE_SETTER", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package widget.diff

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.AsyncListDiffer.ListListener
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor

public class ListDiffer<T:Any>(
    private val adapter: BaseQuickAdapter<T,*>, private val config: AsyncDifferConfig<T>
) {

    @SuppressWarnings("WeakerAccess")
    val updateCallback: ListUpdateCallback = ListUpdateAdapterCallback(adapter)

    @SuppressWarnings("WeakerAccess")
    val mainThreadExecutor: Executor = MainThreadExecutor()

    // Executor on which diff results are applied; falls back to the main thread
    private val resultExecutor = config.mainThreadExecutor ?: mainThreadExecutor

    /**
     * Copy-on-write lets listeners be added or removed while notifyListeners is iterating.
     */
    private val listeners = CopyOnWriteArrayList<ListListener<T>>()

    /**
     * Bumped by each submitList and compared in DiffDispatchRunnable. If list A (generation 1) is
     * still diffing when list B is submitted (generation 2), A's result arrives with 1 != 2 and is
     * dropped, and its commit callback never runs.
     */
    @SuppressWarnings("WeakerAccess")
    var maxScheduledGeneration = 0

    /**
     * Always posts to the main looper, so a command is deferred even when execute is called on the
     * main thread.
     */
    class MainThreadExecutor : Executor {
        private val mainHandler = Handler(Looper.getMainLooper())
        override fun execute(command: Runnable) {
            mainHandler.post(command)
        }
    }

    /**
     * Submits a new list to be diffed against the adapter's current data and then displayed.
     *
     * @param newList The new List.
     * @param commitCallback Optional runnable invoked once the new list has been committed.
     */
    @JvmOverloads

    fun submitList(newList: List<T>?, commitCallback: Runnable? = null) {
        // incrementing generation means any currently-running diffs are discarded when they finish
        val runGeneration = ++maxScheduledGeneration
        // Only reference identity short-circuits here; an equal but distinct list still goes
        // through the diff.
        if (newList === adapter.data) {
            // nothing to do (Note - still had to inc generation, since may have ongoing work)
            commitCallback?.run()
            return
        }
        val oldList: List<T> = adapter.data
        if (newList == null) {
            // Clearing reports removal of every old position, so 5 items give onRemoved(0, 5).
            val countRemoved = adapter.data.size
            adapter.data = mutableListOf()
            updateCallback.onRemoved(0, countRemoved)
            notifyListeners(oldList, commitCallback)
            return
        }
        // With no current data there is nothing to diff, so all new items are inserted directly,
        // so 3 items give onInserted(0, 3).
        if (adapter.data.isEmpty()) {
            adapter.data = newList.toMutableList()
            updateCallback.onInserted(0, newList.size)
            notifyListeners(oldList, commitCallback)
            return
        }
        // oldList is the adapter's list reference at submit time, and the diff reads it on the
        // background thread.
        config.backgroundThreadExecutor.execute( DiffTask(oldList, newList, runGeneration, commitCallback))
    }

    private inner class DiffTask(private val oldList: List<T>,
                                 private val newList: List<T>,
                                 private val runGeneration:Int,
                                 private val runnable: Runnable?) : Runnable {

        override fun run() {
            // The one-argument calculateDiff also detects moves.
            val diffResult = DiffUtil.calculateDiff(DiffCallbackImpl())
            resultExecutor.execute(DiffDispatchRunnable(diffResult))
        }

        private inner class DiffDispatchRunnable(private val result: DiffUtil.DiffResult) : Runnable{
            override fun run() {
                if (maxScheduledGeneration == runGeneration) {
                    commitList(newList, result, runnable)
                }
            }
        }

        private inner class DiffCallbackImpl : DiffUtil.Callback() {

            override fun getOldListSize(): Int {
                return oldList.size
            }

            override fun getNewListSize(): Int {
                return newList.size
            }

            /**
             * Two nulls count as the same item, and a null never matches a non-null; non-null
             * pairs defer to config.diffCallback.
             */
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val oldItem = oldList[oldItemPosition]
                val newItem = newList[newItemPosition]
                return if (oldItem != null && newItem != null) {
                    config.diffCallback.areItemsTheSame(oldItem, newItem)
                } else oldItem == null && newItem == null
            }

            /**
             * DiffUtil asks about contents only for pairs that areItemsTheSame accepted, which are
             * both null or both non-null, so a mixed pair is treated as impossible.
             */
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val oldItem = oldList[oldItemPosition]
                val newItem = newList[newItemPosition]
                return if (oldItem != null && newItem != null) {
                    config.diffCallback.areContentsTheSame(oldItem, newItem)
                } else {
                    if (oldItem != null || newItem != null) {
                        throw AssertionError()
                    }
                    true
                }
            }

            /**
             * A payload is requested only for matching items whose contents differ. Null pairs
             * always report equal contents, so only non-null pairs are expected here.
             */
            override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
                val oldItem = oldList[oldItemPosition]
                val newItem = newList[newItemPosition]
                return if (oldItem != null && newItem != null) {
                    config.diffCallback.getChangePayload(oldItem, newItem)
                } else {
                    throw AssertionError()
                }
            }
        }
    }

    private fun commitList(newList: List<T>, result: DiffUtil.DiffResult, commitCallback: Runnable?) {
        // Read before adapter.data is set so listeners receive the pre-commit list.
        val previousList = adapter.data
        // The copy is installed before dispatching, so the adapter already reports the new item
        // count when the notifications are handled, and later changes to newList do not reach the
        // adapter.
        adapter.data = newList.toMutableList()
        result.dispatchUpdatesTo(updateCallback)
        notifyListeners(previousList, commitCallback)
    }

    /**
     * Listeners receive the pre-change list and the adapter's current data, and the commit
     * callback runs only after all of them.
     */
    private fun notifyListeners(previousList: List<T>, commitCallback: Runnable?) {
        for (listener in listeners) {
            listener.onCurrentListChanged(previousList, adapter.data)
        }
        commitCallback?.run()
    }

}
