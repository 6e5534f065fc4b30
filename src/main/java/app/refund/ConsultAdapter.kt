/*
 * Binds each refund-negotiation history entry to one list row: the time and status text, an
 * avatar, and a column of label/value rows that is rebuilt on every bind, plus an optional strip
 * of voucher images. Which rows appear depends first on whether `from` is "1" and then on the
 * `status` code. Rows are added by addInfoRow and images by addImages. Both create views in code
 * on each bind, so everything a previous item added to a recycled holder is cleared first. A host
 * that sets imageClickListener receives image taps.
 */
package app.refund

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.AppConfig
import app.adapter.DebounceQuickAdapter
import app.image.buildImageUrl
import app.image.loadPlaceholder
import app.util.parseIntOr
import com.solbebex.baselib.widget.RoundImageView
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.base.adapter.BaseViewHolder
import com.ixsalio.android.consumer.repository.entity.ConsultEntity

/**
 * 消费者退款协商历史
 */
class ConsultAdapter : DebounceQuickAdapter<ConsultEntity, BaseViewHolder>(R.layout.item_my_refund_consult, ArrayList()) {

    /**
     * Called with the tapped view, the full image list of that entry and the tapped position;
     * while it is null, taps do nothing.
     */
    var imageClickListener: ((ImageView, List<String>, Int) -> Unit)? = null
    /**
     * One span instance is created at construction from the app context and reused to colour every
     * bound amount.
     */
    private val amountColorSpan = ForegroundColorSpan(ContextCompat.getColor(AppConfig.appContext, R.color.colorTextAmountPrimary))

    override fun convert(holder: BaseViewHolder, item: ConsultEntity) {
        // The voucher label and image strip are hidden on every bind and shown again only by the
        // branches that have images, so a recycled row never keeps another entry's images.
        holder.setText(R.id.tvTime, item.createTime)
            .setText(R.id.tvStatus, item.statusStr)
            .setGone(R.id.tvEditVoucher, true)
            .setGone(R.id.llImages, true)

        val llInfo = holder.getView<LinearLayout>(R.id.llInfo)
        // Rows are added programmatically, so without this clear a recycled holder would pile up
        // rows from earlier items.
        llInfo.removeAllViews()

        // When `from` is "1", the avatar falls back to ic_head and only this branch can show the
        // image strip; any other value uses ic_logo and shows at most one text row.
        if (item.from == "1") {
            holder.setImageUrl(R.id.ivIcon, item.ownerAvatar, 44f, 44f, R.drawable.ic_head)

            when (item.status) {
                "11", "12", "81", "82" -> {
                    // Status codes 11, 12, 81 and 82 all show the full request: type, coloured
                    // amount, optional quantity and goods state, reason and explanation.
                    addInfoRow(llInfo, "退款类型：", item.refundTypeStr)

                    // The amount is wrapped in a SpannableString so the value TextView in
                    // addInfoRow keeps the colour span.
                    val amount = SpannableString(item.refundAmountStr)
                    amount.setSpan(amountColorSpan, 0, amount.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    addInfoRow(llInfo, "退款金额：", amount)

                    // The quantity row appears only when the parsed count is above zero, so a
                    // value of "0" hides it.
                    val refundGoodsNum = item.refundGoodsNum.parseIntOr()
                    if (refundGoodsNum > 0) {
                        addInfoRow(llInfo, "退款数量：", item.refundGoodsNum)
                    }
                    if (item.goodsStatusStr.isNotEmpty()) {
                        addInfoRow(llInfo, "货物状态：", item.goodsStatusStr)
                    }
                    addInfoRow(llInfo, "退款原因：", item.refundReason)
                    // An empty explanation is shown as the placeholder text 无 instead of an empty
                    // value.
                    addInfoRow(llInfo, "退款说明：", item.refundExplain.takeUnless { it.isEmpty() } ?: "无")

                    if (item.certifications.isNotEmpty()) {
                        holder.setGone(R.id.tvEditVoucher, false).setGone(R.id.llImages, false)

                        addImages(holder.getView<LinearLayout>(R.id.llImages), item.certifications)
                    }
                }
                "41", "42", "43", "44" -> {
                    // Status codes 41 to 44 show the return shipping company, tracking number and
                    // memo, and show express voucher images when there are any.
                    addInfoRow(llInfo, "物流公司：", item.returnExpressName)
                    addInfoRow(llInfo, "物流单号：", item.returnTrackNo)
                    addInfoRow(llInfo, "备注：", item.returnMemo)

                    if (item.expressCertifications.isNotEmpty()) {
                        holder.setGone(R.id.tvEditVoucher, false).setGone(R.id.llImages, false)

                        addImages(holder.getView<LinearLayout>(R.id.llImages), item.expressCertifications)
                    }
                }
            }
        } else {
            // Status 21 or 22 shows the refusal reason, and status 30 or 31 shows receiver, phone
            // and address joined by spaces. Any other status leaves llInfo empty.
            when (item.status) {
                "21", "22" -> addInfoRow(llInfo, "拒绝理由：", item.refuseReason)
                "30", "31" -> addInfoRow(
                    llInfo,
                    "退货地址：",
                    "${item.returnReceiver} ${item.returnMobile} ${item.returnAddress}"
                )
            }
            holder.setImageUrl(R.id.ivIcon, item.ownerAvatar, 44f, 44f, R.drawable.ic_logo)
        }
    }

    /**
     * Builds one horizontal row with 4dp of top padding that holds a label and a value, both at
     * 14sp in the secondary text colour. The value takes a CharSequence so that spans survive.
     */
    private fun addInfoRow(llInfo: LinearLayout, name: String, value: CharSequence) {
        val row = LinearLayout(context).apply {
            setPaddingRelative(
                0,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, AppConfig.appContext.resources.displayMetrics).toInt(),
                0,
                0
            )
        }
        row.addView(TextView(row.context).apply {
            textSize = 14f
            setTextColor(ContextCompat.getColor(AppConfig.appContext, R.color.colorTextSecondary))
            text = name
        }, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        row.addView(TextView(row.context).apply {
            textSize = 14f
            setTextColor(ContextCompat.getColor(AppConfig.appContext, R.color.colorTextSecondary))
            text = value
        }, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        llInfo.addView(row, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
    }

    private fun addImages(parent: LinearLayout, images: List<String>) {
        // Clears the strip first, because this runs again on every bind of a recycled holder.
        parent.removeAllViews()
        images.forEachIndexed { i, url ->
            val iv = RoundImageView(context).apply {
                radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, AppConfig.appContext.resources.displayMetrics).toInt()
                loadPlaceholder(buildImageUrl(url, 80f, 80f), R.drawable.ic_place)
                // The lambda captures this image's index `i`, so the listener can open the full
                // list at the tapped image.
                setOnClickListener { imageClickListener?.invoke(this, images, i) }
            }
            // Each image is an 80dp square with 5dp corner radius and 5dp top and bottom margins.
            // Its URL is requested at 80x80, with ic_place shown until it loads.
            val param = LinearLayout.LayoutParams(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80f, AppConfig.appContext.resources.displayMetrics).toInt(),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80f, AppConfig.appContext.resources.displayMetrics).toInt()
            ).apply {
                topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, AppConfig.appContext.resources.displayMetrics).toInt()
                bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, AppConfig.appContext.resources.displayMetrics).toInt()
            }
            parent.addView(iv, param)
        }
    }
}
