/*
 * Banner entry whose item type is 1 without a video URL and 2 with one.
 */
package app.goods.detail

import com.chad.library.adapter.base.entity.MultiItemEntity

data class BannerEntity(val imageUrl: String = "", val videoUrl: String = "") : MultiItemEntity {
    override val itemType: Int
        get() = if (videoUrl.isEmpty()) 1 else 2

    companion object
}
