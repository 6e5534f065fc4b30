package app.adapter

import com.chad.library.adapter.base.module.LoadMoreModule

/**
 * Marks an adapter that pages: BaseQuickAdapter gives an adapter implementing it a load-more
 * module (loadMoreModule), which the list-state helpers drive.
 */
typealias AdapterExtension = LoadMoreModule
