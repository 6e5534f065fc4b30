/*
 * Feeds a banner list where entries without a video URL show as resized images and entries with
 * one show a video cell wired to a single shared VideoPlayer. Creating a video holder hands the
 * player its video and progress views and installs listeners that toggle the cover and play icon,
 * while image holders load their picture in convert. pauseVideo and playFirstVideo drive that
 * shared player from outside, and the header helpers shift positions by one when a header is
 * enabled.
 */
package app.goods.detail

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.view.isVisible
import app.AppConfig
import app.adapter.DebounceBaseAdapter
import app.image.loadResizedImage
import app.util.ToastUtils
import com.tencent.rtmp.ui.TXCloudVideoView
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.base.adapter.BaseViewHolder
import media.VideoPlayer

class BannerAdapter(
    val player: VideoPlayer,
    data: MutableList<BannerEntity>,
    private val headerEnabled: Boolean
) : DebounceBaseAdapter<BannerEntity, BaseViewHolder>(data) {

    /**
     * Divides getScreenWidth by the display density and rounds half up, e.g. 1080 at density 3.0
     * gives 360.5, truncated to 360; this is used as both width and height for every image.
     */
    private val imageWidth = (ToastUtils.getScreenWidth() / AppConfig.appContext.resources.displayMetrics.density + 0.5).toInt().toFloat()

    init {
        // These type ids match BannerEntity.itemType: 1 for image entries, 2 for video entries.
        addItemType(1, R.layout.item_sku_image)
        addItemType(2, R.layout.item_sku_video)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder = super.onCreateViewHolder(parent, viewType)
        // Video wiring happens at creation rather than in convert, so it runs once per video
        // holder instead of on every rebind.
        if (viewType == 2) {
            bindVideoHolder(holder.itemView)
        }
        return holder
    }

    fun bindVideoHolder(itemView: View) {
        val video = itemView.findViewById<TXCloudVideoView>(R.id.video)
        val cover = itemView.findViewById<ImageView>(R.id.iv_cover)
        val progress = itemView.findViewById<ProgressBar>(R.id.progress)
        val play = itemView.findViewById<ImageView>(R.id.iv_play)
        // The cover always comes from the first entry's image URL, not the video entry's own, and
        // is null when the list is empty.
        val cover0 = data.firstOrNull()?.imageUrl
        cover.loadResizedImage(cover0, imageWidth, imageWidth, R.drawable.app_bg_holder)
        player.setVideoView(video)
        player.setProgressView(progress)
        play.isVisible = player.isPlaying().not()
        // Progress is shown in percent of the total duration
        player.setOnProgressListener { duration, _, position ->
            progress.max = 100
            // A zero duration would divide by zero, so the bar is shown full instead; otherwise
            // integer percent, e.g. position 30 of 120 gives 25.
            if (duration == 0) {
                progress.progress = 100
            } else {
                progress.progress = position * 100 / duration
            }
        }
        // State 1 hides both the cover and the play icon; states 2, 4 and 5 show the start icon;
        // any other state leaves the views as they are.
        player.setOnPlayStateListener { playing ->
            when (playing) {
                1 -> {
                    play.isVisible = false
                    cover.isVisible = false
                }
                2, 4, 5 -> {
                    cover.isVisible = false
                    play.isVisible = true
                    play.setImageResource(R.drawable.ic_homepage_video_start)
                }
            }
        }
    }

    fun pauseVideo() {
        if (player.isPlaying()) {
            player.pause()
        }
    }

    fun playFirstVideo() {
        // first() throws NoSuchElementException when the data list is empty.
        player.play(data.first().videoUrl)
    }

    override fun convert(holder: BaseViewHolder, item: BannerEntity) {
        when (item.itemType) {
            // Video items need nothing here because onCreateViewHolder already set them up.
            1 -> holder.setImageUrl(R.id.iv, item.imageUrl, imageWidth, imageWidth, centerCrop = true, isRoundCorner = false)
        }
    }

    /**
     * Returns the recycler's child at index 0 only when a header is enabled, otherwise null.
     */
    fun getFirstChildView(): View? =
        if (headerEnabled) {
            recyclerView.getChildAt(0)
        } else null

    fun findImageViewAt(position: Int): ImageView? {
        // With a header at layout position 0, data position 0 maps to layout position 1; the
        // result is null when that holder is not currently laid out.
        val targetPos = if (headerEnabled) position + 1 else position
        return recyclerView.findViewHolderForLayoutPosition(targetPos)?.itemView?.findViewById(R.id.iv)
    }

    fun isHeaderEnabled(): Boolean = headerEnabled
}
