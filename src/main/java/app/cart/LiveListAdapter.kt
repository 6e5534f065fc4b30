/*
 * Binds one live entry into a list row. The row shows the title, vendor name, a 130x130 cover, an
 * optional goods-count badge, up to three 40x40 goods thumbnails, and time text, label and
 * background chosen by status. LoadMoreModule lets the hosting list attach a load-more footer to
 * this adapter. Rows are recycled, so each view is set on both branches of its condition, except
 * in the status block.
 */
package app.cart

import android.view.View
import android.widget.ImageView
import app.R
import com.chad.library.adapter.base.module.LoadMoreModule
import app.adapter.DebounceQuickAdapter
import app.image.loadResizedImage
import app.util.parseIntOr
import app.util.TimeUtils
import com.ixsalio.android.consumer.base.adapter.BaseViewHolder
import com.ixsalio.android.consumer.repository.entity.LiveEntity

class LiveListAdapter : DebounceQuickAdapter<LiveEntity, BaseViewHolder>(R.layout.item_live_list_layout), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: LiveEntity) {
        // The close marker is gone for every status except "4".
        helper.setText(R.id.tv_title, item.name)
                .setText(R.id.tv_vendor_name, item.relVendorName)
                .setGone(R.id.tv_live_close,item.status!="4")
        (helper.getView<View>(R.id.iv_thumb) as ImageView).loadResizedImage(item.coverUrl, 130f, 130f, R.drawable.ic_loading)

        // goodsNum is text, and parseIntOr turns it into a number, with 0 passed as the fallback.
        // A count above 3 shows the badge with the raw text, so "5" gives "5件\n直播购". A count of
        // "3", or the fallback 0, hides the badge.
        val goodsNum = item.goodsNum.parseIntOr(0)
        if (goodsNum > 3) {
            helper.setText(R.id.tv_welfare, item.goodsNum + "件\n直播购")
                    .setGone(R.id.tv_welfare, false)
        } else {
            helper.setGone(R.id.tv_welfare, true)
        }
        // Each logo slot shows the goods image at its index when the list reaches that index;
        // otherwise it turns INVISIBLE and keeps its space. With two goods, logo1 and logo2 load
        // and logo3 is hidden. An empty list clears all three slots through setVisible.
        if (item.goodsList.isNotEmpty()) {
            if (item.goodsList.size > 0) {
                (helper.getView<View>(R.id.logo1) as ImageView).visibility = View.VISIBLE
                (helper.getView<View>(R.id.logo1) as ImageView).loadResizedImage(item.goodsList[0].imageUrl, 40f, 40f, R.drawable.ic_loading)
            } else {
                (helper.getView<View>(R.id.logo1) as ImageView).visibility = View.INVISIBLE
            }
            if (item.goodsList.size > 1) {
                (helper.getView<View>(R.id.logo2) as ImageView).visibility = View.VISIBLE
                (helper.getView<View>(R.id.logo2) as ImageView).loadResizedImage(item.goodsList[1].imageUrl, 40f, 40f, R.drawable.ic_loading)

            } else {
                (helper.getView<View>(R.id.logo2) as ImageView).visibility = View.INVISIBLE
            }
            if (item.goodsList.size > 2) {
                (helper.getView<View>(R.id.logo3) as ImageView).visibility = View.VISIBLE
                (helper.getView<View>(R.id.logo3) as ImageView).loadResizedImage(item.goodsList[2].imageUrl, 40f, 40f, R.drawable.ic_loading)

            } else {
                (helper.getView<View>(R.id.logo3) as ImageView).visibility = View.INVISIBLE
            }
        } else {
            helper.setVisible(R.id.logo1, false)
                    .setVisible(R.id.logo2, false)
                    .setVisible(R.id.logo3, false)
        }
        // Only statuses "2", "4", "5" and "6" are handled. Any other status leaves the time, label
        // and background as the recycled row last had them.
        when(item.status){

            "2"->{
                // Only status "2" shows the time row, which is filled from startTime through
                // TimeUtils.formatTime.
                helper.setGone(R.id.tv_live_time,false)
                        .setText(R.id.tv_live_time,"直播时间："+TimeUtils.formatTime(item.startTime))
                        .setText(R.id.tv_live_status, R.string.live_type_notice)
                        .setBackgroundResource(R.id.cl_layout, R.drawable.bg_live1)
            }

            "4"->{
                helper.setGone(R.id.tv_live_time,true)
                        .setText(R.id.tv_live_status, R.string.live_type_live)
                        .setBackgroundResource(R.id.cl_layout, R.drawable.bg_live2)
            }

            "5"->{
                // Statuses "5" and "6" bind the same way, with the replay label and bg_live3.
                helper.setGone(R.id.tv_live_time,true)
                    .setText(R.id.tv_live_status, R.string.live_type_replay)
                    .setBackgroundResource(R.id.cl_layout, R.drawable.bg_live3)
            }
            "6"->{
                helper.setGone(R.id.tv_live_time,true)
                    .setText(R.id.tv_live_status, R.string.live_type_replay)
                    .setBackgroundResource(R.id.cl_layout, R.drawable.bg_live3)
            }

        }



    }
}
