/*
 * Helpers that pass each UiModel to an observer at most once and rebuild list or UI models around
 * new data while keeping their other fields.
 */
package app.data

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

fun <T> LiveData<UiModel<T>>.observeUnconsumed(
    owner: LifecycleOwner,
    observer: (UiModel<T>) -> Unit
) {
    return observe(owner) {
        if (it.tryConsume()) {
            observer(it)
        }
    }
}

/**
 * A null receiver gives page 1, no next page, holding data.
 */
fun <T> ListModel<*>?.copyListWithData(data: MutableList<T>): ListModel<T> {
    return this?.run {
        ListModel(currentPage, hasNextPage, data)
    } ?: ListModel(list = data)
}

fun <T> UiModel<*>.copyUiModelWithData(data: T): UiModel<T> {
    return UiModel(status, message, data, code)
}
