/*
 * Shows one package of a delivery using views built in code. onCreate finds the DeliveryViewModel2
 * owned by the parent DeliveryFragment, picks the delivery at the index stored by newInstance, and
 * puts it into this page's own DeliveryViewModel. restoreState then reads that delivery and stacks
 * goods rows into one card. For each tracking entry it adds a package row followed by optional
 * ID-upload, tracking-link, message-list or empty views. It then adds the card to the binding's
 * container and appends a disclaimer footer unless the first entry is seller delivery.
 */
package app.order.ui

import android.os.Bundle
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.PageTrackingFragment
import app.databinding.TwoTextItemBinding
import app.image.loadResizedImage
import com.solbebex.baselib.BaseLib
import app.util.ToastUtils
import app.util.applySpanToCopy
import com.ixsalio.android.consumer.App
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.DeliveryEntity
import com.ixsalio.android.consumer.ui.order.DeliveryFragment

class DeliveryFragment2 : PageTrackingFragment<TwoTextItemBinding, DeliveryViewModel>() {

    override val viewModel: DeliveryViewModel by viewModels()

    override val pageType: CharSequence = ""

    override val businessName: CharSequence = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a DeliveryFragment parent, the method returns here and delivery keeps its empty
        // default entity.
        val fragment = parentFragment as? DeliveryFragment ?: return
        // Using the parent as the owner means every page under the same parent gets the same
        // DeliveryViewModel2, and so the same deliveries list.
        val rawVM = ViewModelProvider(
            fragment,
            SavedStateViewModelFactory(BaseLib.application, fragment)
        )[DeliveryViewModel2::class.java]
        // The index comes from the argument written by newInstance and falls back to 0 when no
        // arguments are set; newInstance(2) reads deliveries[2].
        viewModel.delivery = rawVM.deliveries[arguments?.getInt(TAG_PACKAGE_INDEX) ?: 0]
    }

    override val layoutId: Int = R.layout.app_fragment_delivery_detail

    override fun restoreState(savedInstanceState: Bundle?) {
        // The right-side text appears only when the delivery has two or more tracking entries.
        if (viewModel.delivery.trackingInfoList.size > 1) {
            requireBinding().rightText.visibility = View.VISIBLE
        }
        // An empty tracking list stops here with nothing added, which also guarantees that the
        // first() and [0] reads below find an element.
        if (viewModel.delivery.trackingInfoList.isEmpty()) return

        //当面验收
        if (viewModel.delivery.trackingInfoList.first().deliveryType == FLAG_DELIVERY) {
            // Only the first entry's deliveryType decides whether this notice is shown. The two
            // applySpanToCopy calls are chained, so the second works on the result of the first
            // and both phrases get the blue color.
            requireBinding().lftText.visibility = View.VISIBLE
            requireBinding().lftText.text =
                "温馨提示：请确保包裹当面验收哦～ 如内件有破损，请做异常签收并将包装箱、快递面单、破损商品分别拍照留存用于理赔。"
                    .applySpanToCopy(
                        ForegroundColorSpan(ContextCompat.getColor(BaseLib.context, R.color.blue_428aeb)),
                        "当面验收"
                    )
                    .applySpanToCopy(
                        ForegroundColorSpan(ContextCompat.getColor(BaseLib.context, R.color.blue_428aeb)),
                        "包装箱、快递面单、破损商品"
                    )
        }

        //包裹信息
        val packageLayout = LinearLayout(App.instance).apply {
            // A single vertical container with a white rounded background holds all goods and
            // packages, so they render as one card.
            setBackgroundResource(R.drawable.base_solid_pure_white_radius_4)
            orientation = LinearLayout.VERTICAL
        }

        //商品信息
        for (goods in viewModel.delivery.goodsList) {
            // Goods rows come first, one inflated view per item in goodsList, in list order.
            val goodsView = View.inflate(
                App.instance, R.layout.include_delivery_goods, null
            )

            //商品图片
            val goodsImageView = goodsView.findViewById<ImageView>(R.id.iv_goods)
            goodsImageView.loadResizedImage(
                goods.imageUrl,
                width = 72f,
                height = 72f,
            )

            //商品名称
            goodsView.findViewById<TextView>(R.id.goodsTitle).text = goods.name

            //商品规格
            goodsView.findViewById<TextView>(R.id.goodsSpec).text = goods.specDesc

            //商品数量
            goodsView.findViewById<TextView>(R.id.goodsNum).text = "x${goods.num}"

            //商品单价
            goodsView.findViewById<TextView>(R.id.goodsPrice).text =
                goods.priceStr

            packageLayout.addView(goodsView)
        }

        //快递信息
        for (package_ in viewModel.delivery.trackingInfoList) {
            // After all goods, each tracking entry adds its package row and then its own optional
            // blocks, so each block follows the package it belongs to.
            val packageView = View.inflate(
                App.instance, R.layout.include_delivery_package, null
            )

            //配送方式 商家配送 快递
            packageView.findViewById<TextView>(R.id.packageType).text = package_.deliveryTypeStr

            //商家配送
            if (package_.deliveryType == FLAG_SELLER) {
                // Seller delivery (deliveryType "0") hides the whole info block. Status, company,
                // number and copy button are not shown, and the check below adds no ID-upload or
                // tracking views for this entry.
                packageView.findViewById<View>(R.id.packageInfoLayout).visibility = View.GONE
            } else {
                //配送状态
                packageView.findViewById<TextView>(R.id.status).text =
                    if (package_.endFlg == END_FLAG_DONE) STATUS_DONE else STATUS_DOING

                //物流公司
                packageView.findViewById<TextView>(R.id.packageCompany).text =
                    package_.companyName

                //快递单号
                packageView.findViewById<TextView>(R.id.packageNo).text = package_.trackingNumber

                //快递单号 复制
                packageView.findViewById<TextView>(R.id.copy).setOnClickListener {
                    // The lambda captures this iteration's package_, so each copy button copies
                    // the number of its own entry.
                    copyTrackingNumber(package_)
                }
            }
            packageLayout.addView(packageView)

            //非商家配送
            if (package_.deliveryType != FLAG_SELLER) {

                //身份证上传
                if (package_.idCardUploadUrl.isNotEmpty()) {
                    // The ID-upload block is added only for non-seller entries with a non-empty
                    // upload URL.
                    val faceVerifyView = View.inflate(
                        App.instance, R.layout.include_delivery_face_verify, null
                    )

                    //身份证上传链接
                    faceVerifyView.findViewById<TextView>(R.id.faceVerifyLink).text =
                        package_.idCardUploadUrl

                    //身份证上传链接 复制
                    faceVerifyView.findViewById<TextView>(R.id.copy)
                        .setOnClickListener {
                            //复制身份证上传地址到剪贴板
                            copyIdCardUploadUrl(package_)
                        }
                    packageLayout.addView(faceVerifyView)
                }

                //物流信息
                if (package_.trackingUrl.isEmpty() && package_.trackingMessages.isEmpty()) {
                    //空数据
                    val emptyView = View.inflate(
                        App.instance,
                        R.layout.include_delivery_emity, null
                    )
                    // With neither a tracking URL nor any messages, a placeholder view is added
                    // instead.
                    packageLayout.addView(emptyView)
                } else {
                    // A non-empty URL takes precedence over messages: an entry with both a URL and
                    // three messages shows only the link. The message list is built only when the
                    // URL is empty.
                    if (package_.trackingUrl.isNotEmpty()) {
                        val linkView = View.inflate(
                            App.instance,
                            R.layout.include_delivery_link,
                            null
                        )
                        // When an ID-upload block sits directly above, the link view's divider is
                        // hidden.
                        if (package_.idCardUploadUrl.isNotEmpty()) {
                            linkView.findViewById<View>(R.id.divider).visibility =
                                View.GONE
                        }

                        //物流信息链接
                        linkView.findViewById<TextView>(R.id.trackingUrl).text =
                            package_.trackingUrl

                        linkView.findViewById<TextView>(R.id.copy)
                            .setOnClickListener {
                                copyTrackingUrl(package_)
                            }
                        packageLayout.addView(linkView)
                    } else {
                        //列表
                        val listView = RecyclerView(packageLayout.context)
                        setupTrackingList(listView, package_.trackingMessages)
                        packageLayout.addView(listView)
                    }
                }
            }
        }
        // The card is added with a 12 dp top margin and 10 dp side margins, converted to pixels.
        // At a display density of 3.0, 12 dp becomes 36 px, and toInt drops any fraction.
        requireBinding().container.addView(
            packageLayout, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 12f, BaseLib.context.resources.displayMetrics
                ).toInt()
                marginStart = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 10f, BaseLib.context.resources.displayMetrics
                ).toInt()
                marginEnd = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 10f, BaseLib.context.resources.displayMetrics
                ).toInt()
            }
        )
        //商家配送不显示底部信息
        if (viewModel.delivery.trackingInfoList[0].deliveryType == FLAG_SELLER) {
            // Only the first entry's type decides this, so a list whose first entry is seller
            // delivery gets no footer even if later entries are not.
            return
        }

        //底部信息
        requireBinding().container.addView(
            TextView(activity).apply {
                text =
                    "以上部分信息来自于第三方，仅供参考，如需准确信息可联系商家或物流公司"
                // The footer text is 12 sp and gray, with 10 dp vertical margins and 25 dp side
                // margins, so it sits further in than the card's 10 dp sides.
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                setTextColor(ContextCompat.getColor(BaseLib.context, R.color.gray_tertiary))
            }, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 10f, BaseLib.context.resources.displayMetrics
                ).toInt()
                bottomMargin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 10f, BaseLib.context.resources.displayMetrics
                ).toInt()
                marginStart = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 25f, BaseLib.context.resources.displayMetrics
                ).toInt()
                marginEnd = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 25f, BaseLib.context.resources.displayMetrics
                ).toInt()
            }
        )
    }

    /**
     * Turns off nested scrolling so the list does not take part in nested scrolling with an
     * enclosing scrolling parent. It gives the adapter a mutable copy of the messages because
     * TrackingMessageAdapter takes a MutableList.
     */
    fun setupTrackingList(
        listView: RecyclerView,
        trackingMessages: List<DeliveryEntity.TrackingMessageEntity>
    ) {
        listView.isNestedScrollingEnabled = false
        listView.layoutManager = LinearLayoutManager(activity)
        listView.adapter = TrackingMessageAdapter(trackingMessages.toMutableList())
    }

    //复制快递单号
    private fun copyTrackingNumber(package_: DeliveryEntity.PackageEntity) {
        // All three copy helpers put one field on the clipboard and then show the same success
        // toast.
        ToastUtils.copyToClipboard(package_.trackingNumber)
        ToastUtils.showToast("复制成功")
    }

    //复制身份证上传地址
    private fun copyIdCardUploadUrl(package_: DeliveryEntity.PackageEntity) {
        ToastUtils.copyToClipboard(package_.idCardUploadUrl)
        ToastUtils.showToast("复制成功")
    }

    //复制物流信息地址
    private fun copyTrackingUrl(package_: DeliveryEntity.PackageEntity) {
        ToastUtils.copyToClipboard(package_.trackingUrl)
        ToastUtils.showToast("复制成功")
    }

    companion object {
        /**
         * Stores the package index under TAG_PACKAGE_INDEX, the key that onCreate reads back.
         */
        fun newInstance(index: Int): DeliveryFragment2 {
            return DeliveryFragment2().apply {
                arguments = Bundle().apply { putInt(TAG_PACKAGE_INDEX, index) }
            }
        }

        /**
         * deliveryType and endFlg are strings, so these flags are compared as strings: "0" marks
         * seller delivery and "1" marks the case that shows the notice text.
         */
        private const val FLAG_SELLER = "0"

        private const val FLAG_DELIVERY = "1"

        /**
         * An endFlg equal to "1" selects STATUS_DONE; any other value selects STATUS_DOING.
         */
        private const val END_FLAG_DONE = "1"

        private const val STATUS_DONE = "已签收"

        private const val STATUS_DOING = "运输中"

        private const val TAG_PACKAGE_INDEX = "tag_package_index"
    }
}
