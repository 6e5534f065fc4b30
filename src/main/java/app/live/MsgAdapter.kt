/*
 * Renders live-room chat messages, each row a single TextView. System messages get a yellow
 * rounded background and dark text. User messages get a translucent black background, white text
 * and the user name in yellow. Streamer messages are also prefixed with a label drawn by
 * highlightStyle.
 */
package app.live

import android.graphics.Color
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.AppConfig
import app.adapter.DebounceQuickAdapter
import app.util.DrawableFactory
import app.util.applySpanToCopy
import app.widget.RoundedBackgroundSpan
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsalio.android.consumer.R

class MsgAdapter : DebounceQuickAdapter<MsgEntity, BaseViewHolder>(R.layout.item_live_msg) {
    val highlightStyle = RoundedBackgroundSpan(3F, 5F, 10F, 0F, 4F, Color.WHITE,
            0xFFFF2221.toInt(), 0xFFFF2221.toInt(), 3F, false, 0F)

    override fun convert(helper: BaseViewHolder, item: MsgEntity) {
        // The item layout's root view must be a TextView, or this cast throws.
        val tv = helper.itemView as TextView
        if (item.groupMemberChangeInfo) { // 这是系统提示消息
            tv.background = DrawableFactory.createDrawable(backgroundColor = 0xFFF8D637.toInt(), cornerRadius = 5f)
            tv.setTextColor(ContextCompat.getColor(AppConfig.appContext, R.color.colorC85A5B66))
            tv.text = item.content
        } else {
            tv.background = DrawableFactory.createDrawable(backgroundColor = 0x33000000, cornerRadius = 5f)
            tv.setTextColor(Color.WHITE)
            // 拼接
            tv.text = if (item.isLiver) ("主播" + item.userName + "  " + item.content)
                    .applySpanToCopy(highlightStyle, "主播").applySpanToCopy(ForegroundColorSpan(0xFFF8D637.toInt()), item.userName)
            else (item.userName + "  " + item.content)
                    .applySpanToCopy(ForegroundColorSpan(0xFFF8D637.toInt()), item.userName)
        }
    }
}
