/*
 * Renders one package page as stacked cards. onInitData gets this fragment's own
 * DeliveryDetailViewModel. It then reads the host activity's BindPhoneViewModel, takes the page at
 * the index from the arguments and passes it to setDeliveries. For each delivery entity it builds
 * a card in code: a header, an optional ID-card link row, and then either an empty-tracking
 * placeholder, a tracking-link row or a list of tracking messages. A footer note is added after
 * all cards. The host must be DeliveryDetailActivity, and its pages must already be loaded.
 */
package com.ixsalio.android.consumer.ui.order

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.base.BaseFragment
import com.ixsalio.android.consumer.repository.entity.DeliveryEntity
import shared.app.consumer.main.databinding.FragmentDeliveryDetailBinding
import shared.app.consumer.main.ui.order.BindPhoneViewModel
import shared.app.consumer.main.ui.order.DeliveryDetailViewModel
import shared.app.consumer.main.ui.order.TrackingMessageAdapter
import shared.base.core.BaseLib
import shared.base.core.util.DisplayUtils

class DeliveryDetailFragment : BaseFragment<FragmentDeliveryDetailBinding, DeliveryDetailViewModel>() {

    override val layoutId: Int = R.layout.app_fragment_delivery_detail

    /**
     * Nested scrolling is turned off for the list. The adapter gets a mutable copy of the
     * messages, not the entity's own list.
     */
    private fun setupTrackingList(view: RecyclerView, list: List<DeliveryEntity.TrackingMessageEntity>) {
        view.isNestedScrollingEnabled = false
        view.layoutManager = LinearLayoutManager(baseActivity)
        view.adapter = TrackingMessageAdapter(list.toMutableList())
    }

    override fun onInitData(bundle: Bundle?) {
        viewModel = ViewModelProvider(this, SavedStateViewModelFactory(BaseLib.context, this))
            .get(DeliveryDetailViewModel::class.java)
        // Throws ClassCastException if this fragment is hosted by any other activity.
        val hostActivity = baseActivity as DeliveryDetailActivity
        // The index defaults to 0 when arguments are missing. An index outside pages throws.
        viewModel.setDeliveries(
            ViewModelProvider(hostActivity, SavedStateViewModelFactory(BaseLib.context, hostActivity))
                .get(BindPhoneViewModel::class.java)
                .pages[arguments?.getInt("tag_package_index") ?: 0]
        )

        val hint = SpannableString("温馨提示：请确保包裹当面验收哦～ 如内件有破损，请做异常签收并将包装箱、快递面单、破损商品分别拍照留存用于理赔。")
        // The span ends are exclusive, so characters 10 to 13 and 32 to 44 are drawn in the
        // highlight color.
        hint.setSpan(ForegroundColorSpan(ContextCompat.getColor(BaseLib.context, R.color.app_color_ff2221)), 10, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        hint.setSpan(ForegroundColorSpan(ContextCompat.getColor(BaseLib.context, R.color.app_color_ff2221)), 32, 45, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvHint.text = hint

        // The title shows only when this page holds more than one delivery entity.
        if (viewModel.deliveries.size > 1) {
            binding.tvTitle.isVisible = true
        }

        for (entity in viewModel.deliveries) {
            val itemView = LinearLayout(baseActivity).apply {
                setBackgroundResource(R.drawable.app_bg_fff_r10)
                orientation = LinearLayout.VERTICAL

                val headerView = View.inflate(baseActivity, R.layout.app_item_delivery_detail_header, null).apply {
                    // An endFlg of exactly "1" selects the first label. Any other value, null
                    // included, selects the second.
                    findViewById<TextView>(R.id.tv_status).text = if (entity.endFlg == "1") "已签收" else "运输中"
                    findViewById<TextView>(R.id.tv_company).text = entity.companyName
                    findViewById<TextView>(R.id.tv_number).text = entity.trackingNumber
                    findViewById<TextView>(R.id.tv_copy).setOnClickListener(CopyNumberListener(entity))
                }
                addView(headerView)
                // The ID-card row is added only when the URL is non-null and non-empty.
                entity.idCardUploadUrl?.takeIf {
                    it.isNotEmpty()
                }?.run {
                    View.inflate(baseActivity, R.layout.app_item_delivery_detail_id_card_url, null).apply {
                        findViewById<TextView>(R.id.tv_id_card_url).text = entity.idCardUploadUrl
                        findViewById<TextView>(R.id.tv_copy).setOnClickListener(CopyIdCardUrlListener(entity))
                    }.run {
                        addView(this)
                    }
                }
                // The placeholder appears only when both the tracking URL and the messages are
                // null or empty.
                if (entity.trackingUrl.isNullOrEmpty()
                    && entity.trackingMessages.isNullOrEmpty()
                ) {
                    View.inflate(baseActivity, R.layout.app_item_delivery_detail_empty_track, null).run {
                        addView(this)
                    }
                } else {
                    // A non-empty tracking URL takes priority: the link row is shown and the
                    // messages are not, even if some exist.
                    entity.trackingUrl?.takeIf {
                        it.isNotEmpty()
                    }?.run {
                        View.inflate(baseActivity, R.layout.app_item_delivery_detail_query_url, null).apply {
                            // The divider is hidden when an ID-card row already sits above this
                            // row.
                            if (entity.idCardUploadUrl.isNullOrEmpty().not()) {
                                findViewById<View>(R.id.divider).isGone = true
                            }
                            findViewById<TextView>(R.id.tv_query_url).text = entity.trackingUrl
                            findViewById<TextView>(R.id.tv_copy).setOnClickListener(CopyTrackingUrlListener(entity))
                        }.run {
                            addView(this)
                        }
                    } ?: run {
                        // Reached only when the URL is null or empty. The outer check then
                        // guarantees that the messages are non-empty.
                        RecyclerView(baseActivity!!).apply {
                            setupTrackingList(this, entity.trackingMessages.orEmpty())
                        }.run {
                            addView(this)
                        }
                    }
                }
            }
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. Margins convert dp to pixels, so 12dp
            // at density 2.0 gives 24px.
            binding.llContainer.addView(itemView, LinearLayout.LayoutParams(-1, -2).apply {
                topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, BaseLib.context.resources.displayMetrics).toInt()
                marginStart = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, BaseLib.context.resources.displayMetrics).toInt()
                marginEnd = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, BaseLib.context.resources.displayMetrics).toInt()
            })
        }

        // Added after the loop, so the footer note always ends the container, even when there are
        // no deliveries.
        binding.llContainer.addView(TextView(baseActivity).apply {
            text = "以上部分信息来自于第三方，仅供参考，如需准确信息可联系卖家或物流公司"
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            setTextColor(ContextCompat.getColor(BaseLib.context, R.color.app_color_999))
        }, LinearLayout.LayoutParams(-1, -2).apply {
            topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, BaseLib.context.resources.displayMetrics).toInt()
            marginStart = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25f, BaseLib.context.resources.displayMetrics).toInt()
            marginEnd = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25f, BaseLib.context.resources.displayMetrics).toInt()
        })
    }

    override fun initListeners(bundle: Bundle?) {
    }

    companion object {

        /**
         * The argument key must match the one onInitData reads.
         */
        fun newInstance(index: Int): DeliveryDetailFragment {
            return DeliveryDetailFragment().apply {
                arguments = Bundle().apply {
                    putInt("tag_package_index", index)
                }
            }
        }
    }

    /**
     * Each copy listener holds its entity and copies one field. toString turns a null field into
     * the text "null".
     */
    private class CopyNumberListener(
        private val entity: DeliveryEntity
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            DisplayUtils.copyToClipboard(entity.trackingNumber.toString())
            DisplayUtils.showToast("复制成功")
        }
    }

    private class CopyIdCardUrlListener(
        private val entity: DeliveryEntity
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            DisplayUtils.copyToClipboard(entity.idCardUploadUrl.toString())
            DisplayUtils.showToast("复制成功")
        }
    }

    private class CopyTrackingUrlListener(
        private val entity: DeliveryEntity
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            DisplayUtils.copyToClipboard(entity.trackingUrl.toString())
            DisplayUtils.showToast("复制成功")
        }
    }
}
