/*
 * Renders tracking messages as a timeline. The row at adapter position 0 gets blue text with
 * matched number runs in tagColorSpan's color, a blue dot and no divider. Every other row gets
 * gray text, a gray dot and a visible divider.
 */
package app.order.ui

import android.content.res.ColorStateList
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.adapter.DebounceQuickAdapter
import com.solbebex.baselib.BaseLib
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.DeliveryEntity
import java.util.regex.Pattern

class TrackingMessageAdapter(data: MutableList<DeliveryEntity.TrackingMessageEntity>) :
    DebounceQuickAdapter<DeliveryEntity.TrackingMessageEntity, BaseViewHolder>(
        R.layout.include_delivery_step_item,
        data
    ) {

    //标签样式
    private val tagColorSpan = ForegroundColorSpan(0xFF4DB4E3.toInt())

    //电话号码
    private val phonePattern: Pattern = Pattern.compile("1\\d{10}", Pattern.CASE_INSENSITIVE)

    /**
     * The highlight follows adapterPosition, so whatever item is first in the data is styled as
     * the latest record.
     */
    override fun convert(
        holder: BaseViewHolder,
        item: DeliveryEntity.TrackingMessageEntity
    ) {
        holder.setText(R.id.time, item.time)

        //最新物流记录 当前状态
        if (holder.adapterPosition == 0) {

            //标签电话号码文字样式
            val spannableString = SpannableString(item.context)
            // Every match found in the text is tinted with the colour of tagColorSpan.
            phonePattern.matcher(item.context.toString()).let loop@{
                // The pattern matches a 1 followed by exactly ten digits; for "call 12345678901
                // now", one span covers the eleven digits. find resumes after each match, so
                // several numbers each get their own span.
                while (it.find()) {
                    // A fresh span is created per match because setting the same span object again
                    // moves it instead of adding a second range; only its color comes from
                    // tagColorSpan.
                    spannableString.setSpan(
                        ForegroundColorSpan(tagColorSpan.foregroundColor),
                        it.start(),
                        it.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }

            // The blue base color applies to the whole text, and the spans override it on the
            // matched ranges.
            holder.setTextColorRes(R.id.context, R.color.blue_428aeb)
                .setText(R.id.context, spannableString)
                .setVisible(R.id.divider, false)
            holder.getView<ImageView>(R.id.point).imageTintList =
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        BaseLib.context,
                        R.color.blue_428aeb
                    )
                )
        } else {
            // Rows are recycled, so this branch resets text color, text, divider and dot tint;
            // without it, a reused first row would keep its blue styling.
            holder.setTextColorRes(R.id.context, R.color.gray_3D3C3C).setText(R.id.context, item.context)
                .setVisible(R.id.divider, true)
            holder.getView<ImageView>(R.id.point).imageTintList =
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        BaseLib.context,
                        R.color.gray_C2C2C2
                    )
                )
        }
    }

}
