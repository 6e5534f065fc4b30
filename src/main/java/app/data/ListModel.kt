/*
 * One page of list data: page number, whether more pages follow, and the items, defaulting to page
 * 1, no next page, empty list.
 */
package app.data

data class ListModel<T>(
    val currentPage: Int = 1,
    val hasNextPage: Boolean = false,
    val list: List<T> = mutableListOf()
)
