/*
 * Drives an order confirmation screen: initData sends the intent extras to the view model, and
 * LiveData observers then fill the goods list, the totals, the pickup-person section and the
 * submit outcome. The adapter and all observers are set up in initView before initData starts the
 * requests, so every emission finds them ready. The checkout result in checkoutResultLiveData is
 * read again later by the one-shot layout listener, personObserver, span1 and the lazily built
 * pickup-person adapter. Nested dialog binders and click listeners call back into the fragment's
 * view model to save, delete or authenticate. The submit button is enabled only while the
 * agreement checkbox is checked.
 */
package com.ixsalio.android.consumer.ui.order

import app.adapter.DebounceQuickAdapter
import app.analytics.SensorsTracker
import android.annotation.SuppressLint
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.View.OnLayoutChangeListener
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateMargins
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.base.adapter.BaseViewHolder
import com.ixsalio.android.consumer.repository.entity.CheckoutResultEntity
import com.ixsalio.android.consumer.repository.entity.PickupPersonEntity
import dialog.DialogViewBinder
import image.loadResizedImageWithDefaults
import app.util.ToastUtils

class PlaceOrderFragment : BaseVmVbFragment<PlaceOrderViewModel, FragmentPlaceOrderBinding>() {

    /**
     * Created in initView. Any observer that fires before initView would hit an uninitialized
     * lateinit property.
     */
    private lateinit var goodsAdapter: GoodsAdapter      //商品适配器

    override val showFragmentPageActionBarLeftButton: Boolean
        get() = true

    /**
     * Used as the page title, as the page name sent with label-click tracking, and as the KEY_ONE
     * extra of the explanation page.
     */
    override fun getBusinessName(): String {
        return "订单确认"
    }

    /**
     * The adapter is attached before the observers are registered, because pageStateObserver and
     * checkoutResultObserver call goodsAdapter.replaceAll.
     */
    override fun initView(savedInstanceState: Bundle?) {
        requirePageTitleView().setTitle(businessName)
        layoutStateView = binding.root
        goodsAdapter = GoodsAdapter(mutableListOf())
        binding.goodsRecyclerView.adapter = goodsAdapter
        viewModel.pageStateLiveData.observe(this, pageStateObserver)
        viewModel.personLiveData.observe(this, personObserver)
        viewModel.pickupPersonEntityLiveData.observe(this, pickupPersonObserver)
        viewModel.checkoutResultLiveData.observe(this, checkoutResultObserver)
        viewModel.submitOrderResultLiveData.observe(this, submitOrderResultObserver)
    }

    /**
     * The `!!` on each of the three extras throws NullPointerException if the caller leaves any of
     * them out.
     */
    override fun initData() {
        viewModel.confirmOrderInfo(
            intent.getStringExtra(IntentKey.KEY_ONE)!!,
            intent.getStringExtra(IntentKey.KEY_TWO)!!,
        )
        viewModel.mediator(intent.getParcelableArrayListExtra(IntentKey.KEY_THREE)!!)
        viewModel.listPickupPerson()
    }

    override fun setListeners() {
        // The listener removes itself on its first callback, so the district text is placed only
        // once, after the first layout pass.
        binding.organizationLayout.addOnLayoutChangeListener(onlyLayoutListener)
        binding.personAddImageView.setOnClickListener(object :
            ThrottledClickListener(CommonConstants.throttledClickListenerInterval) {
            override fun onThrottleClick(v: View) {
                pickupPerson(null)
            }
        })
        // Throttled opening of the real-name explanation popup, which is also recorded as a label
        // click.
        binding.authTextView.setOnClickListener(
            ThrottledTextClickListener(
                CommonConstants.throttledClickListenerInterval,
                binding.authTextView,
                this
            )
        )
        binding.agreementCheckBox.setOnClickListener {

            val checked = binding.agreementCheckBox.isChecked
            // Checking the box enables submit and unchecking disables it. The same rule is applied
            // again when a page load succeeds.
            viewModel.setSubmitEnable(checked)
        }
        binding.submitButton.setOnClickListener(object :
            ThrottledClickListener(CommonConstants.throttledClickListenerInterval) {
            override fun onThrottleClick(v: View) {
                viewModel.submitOrder()
            }
        })
    }

    /**
     * True only while the most recent page state is Loading.
     */
    private var placeOrderPageStateIsLoading = false       //页面状态是否是加载中

    private val pageStateObserver = DataObserver<DataResult<PageState>> {

        placeOrderPageStateIsLoading = it.data is PageState.Loading

        when (val data = it.data) {
            is PageState.Loading -> {
                toggleMaskVisibility(true)                     //显示蒙层
                // The `!!` relies on initView having set layoutStateView to binding.root.
                layoutStateView!!.showState(ViewState.LOADING) //第一次加载
            }
            is PageState.Success -> {
                toggleMaskVisibility(false)                    //隐藏蒙层
                stateView.hideStateView()                      //隐藏并移除StateView
                goodsAdapter.replaceAll(data.resultData.goodsList)
                //开启提交按钮可用
                viewModel.setSubmitEnable(binding.agreementCheckBox.isChecked)

                //展示页面
                layoutStateView?.showState(ViewState.CONTENT)

            }
            is PageState.Failure -> {
                toggleMaskVisibility(false)                    //隐藏蒙层
                // A failure whose requestType is ONE replaces the page with the error state. Any
                // other failure leaves the content in place and shows errMsg as a toast.
                if (data.requestType == CommonConstants.ONE) { //第一次加载失败
                    layoutStateView?.stateViewError()
                } else {
                    ToastUtils.show(data.errMsg)
                }

            }
        }
    }


    /**
     * Lazy, so add and remove both get the same instance. Removal only works on that identical
     * object.
     */
    private val onlyLayoutListener by lazy {
        object : OnLayoutChangeListener {
            //只执行一次onLayoutChange
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // The listener is removed before the margins change, so the re-layout that follows
                // does not run this block again.
                v.removeOnLayoutChangeListener(this)

                var text: String? = null
                // districtName wins over pickupRegionName. For example, districtName "" with
                // pickupRegionName "North" gives text "North". If both are null or empty, text
                // stays null and nothing changes.
                val districtName = viewModel.checkoutResultLiveData.value?.resultData?.districtName
                if (!districtName.isNullOrEmpty()) {
                    text = districtName
                } else {
                    val pickupDistrictName =
                        viewModel.checkoutResultLiveData.value?.resultData?.pickupRegionName
                    if (!pickupDistrictName.isNullOrEmpty())
                        text = pickupDistrictName
                }

                // The layout counts as hidden if it is gone or no taller than 30 dp. In that case
                // the text goes to toastTextView instead.
                val gone = v.height <= 30.dp || v.isGone
                if (null != text) {
                    if (gone && text.isNotEmpty()) {
                        binding.toastTextView.visibility = View.VISIBLE
                        binding.toastTextView.text = text
                    } else if (text.isNotEmpty()) {
                        // When the layout is visible, it gets the rounded background and margins
                        // of 8 dp left, 8 dp top, 0 right and 8 dp bottom, and the district line
                        // is shown inside it.
                        binding.organizationLayout.setBackgroundResource(R.drawable.shape_white_fillet)
                        (binding.organizationLayout.layoutParams as ViewGroup.MarginLayoutParams).updateMargins(
                            8.dp, 8.dp,
                            0.dp, 8.dp
                        )
                        binding.organizationDistrictTextView.visibility = View.VISIBLE
                        binding.organizationDistrictTextView.text = text
                    }
                }
            }

        }
    }

    /**
     * The Boolean in the pair switches between two layouts. When true, the auth layout and the
     * person list are shown and the add icon is hidden; when false, the reverse. A non-null String
     * replaces the name text. Reading pickupPersonAdapter at the end builds it lazily on the first
     * emission.
     */
    @SuppressLint("NotifyDataSetChanged")
    private val personObserver = Observer<Pair<String?, Boolean>> {
        binding.authLayout.visibility = if (it.second) {
            View.VISIBLE
        } else {
            View.GONE
        }
        //先更新UI、再更新数据源
        it.first?.let { str -> binding.personNameTextView.text = str }
        binding.personAddImageView.visibility =
            if (it.second) View.GONE else View.VISIBLE
        binding.personRecyclerView.visibility = if (it.second) View.VISIBLE else View.GONE

        val visible = binding.personRecyclerView.isVisible
        // When the list is visible, the name of the first pickup person with defaulted set
        // overrides the String from the pair. With no default entry, that String stays.
        if (visible) {
            //跟随实名认证文案展示默认提货人的姓名
            viewModel.checkoutResultLiveData.value?.resultData?.pickupPersonList?.find { e ->
                e.defaulted
            }?.let { p -> binding.personNameTextView.text = p.name }
        }
        //提货人列表刷新
        pickupPersonAdapter.notifyDataSetChanged()
    }

    /**
     * Add, Edit and Delete results each show a toast. Any other result, including null data, goes
     * to requestError, which stays silent if the message is empty.
     */
    private val pickupPersonObserver = DataObserver<DataResult<AddPickupPersonEntity>> {
        when (val data = it.data) {
            is AddPickupPersonEntity.Add -> {
                ToastUtils.show("添加成功")
            }
            is AddPickupPersonEntity.Edit -> {
                ToastUtils.show("编辑成功")
            }
            is AddPickupPersonEntity.Delete -> {
                ToastUtils.show("删除成功")
            }
            else -> {
                requestError(data?.errMsg)
            }
        }
    }

    private val checkoutResultObserver = DataObserver<DataResult<CheckoutResultEntity?>> {
        when (val data = it.data) {
            null -> {
                // A null checkout result leaves every field unchanged and only shows a toast.
                ToastUtils.show("购买数量异常：无效")
            }
            else -> {
                // If there are more mediator entries than maxPurchaseNum, nothing is shown except
                // the limit toast. For example, a maximum of 5 with 6 entries toasts "最多购买5件商品".
                if (data.maxPurchaseNum < data.mediatorEntityList.size) { //校验购买上限
                    ToastUtils.show("最多购买${data.maxPurchaseNum}件商品")
                } else {
                    binding.skuCountTextView.text = "共${data.skuCount}件商品"
                    binding.totalAmountTitleTextView.text = data.totalTitle
                    binding.totalAmountValueTextView.text = data.totalAmount.centNumToYuanString()
                    binding.pickupWayValueTextView.text = data.pickupTitle
                    binding.pickupTimeTitleTextView.text = data.dateTitle
                    binding.pickupTimeValueTextView.text = data.pickupDate
                    binding.freightTextView.text = data.freightAmount.centNumToYuanString()

                    // A missing extra defaults to 0, so this branch is skipped and the texts set
                    // just above stay.
                    if (intent.getIntExtra(IntentKey.KEY_FIVE, 0) == 1) {
                        data.expressGoodsList.let { e -> //拉货
                            val express = data.mediatorEntityList
                            var traySkuCount = 0
                            // Sums goodsNum over all mediator entries. Entries of 2 and 3 give
                            // "5件托盘款商品".
                            express.forEach { m -> traySkuCount += m.goodsNum }
                            binding.goodsSumAmountTextView.text =
                                "商品金额 ${data.totalGoodsAmount.centNumToYuanString()}"
                            binding.traySkuCountTextView.text = "${traySkuCount}件托盘款商品"
                            binding.skuCountTextView.text = "共${traySkuCount}件商品"
                            // span1 reads the LiveData's current value, not the data passed to
                            // this observer.
                            goodsAdapter.replaceAll(span1())
                        }
                        // This block runs after the express block and, when the dispatch list is
                        // not empty, writes the same three texts and the adapter, so its values
                        // are the ones that stay.
                        data.dispatchGoodsList.takeIf { it.isNotEmpty() }?.let { d -> //派单
                            if (d.size < 2) {
                                // Here the dispatch list has exactly one entry, so its own totals
                                // and skuCount are shown.
                                val dispatch = d[0]
                                binding.goodsSumAmountTextView.text =
                                    "商品金额 ${dispatch.totalGoodsAmount.centNumToYuanString()}"
                                binding.traySkuCountTextView.text = "${dispatch.skuCount}件托盘款商品"
                                binding.skuCountTextView.text = "共${dispatch.skuCount}件商品"
                                goodsAdapter.replaceAll(span1())
                            } else {
                                // With two or more entries, the amount comes from the first entry
                                // only, and the count texts switch to a split-order label.
                                binding.goodsSumAmountTextView.text =
                                    "商品金额 ￥${d.first().totalGoodsAmount.centNumToYuanString()}"
                                binding.traySkuCountTextView.text = "订单拆分两单"
                                binding.skuCountTextView.text = "订单拆分两单"
                                // Only the first two dispatch entries are listed. Any further
                                // entries are not shown.
                                goodsAdapter.replaceAll(span2(d[0], d[1]))
                            }
                        }
                    }
                }


            }
        }
    }

    /**
     * Null data means the submit succeeded. The pay dispatcher route then receives the KEY_FOUR
     * int extra, or 0 if it is missing, as KEY_ONE. Non-null data shows its stateMsg.
     */
    private val submitOrderResultObserver = DataObserver<DataResult<CheckoutResultEntity?>> {
        when (val data = it.data) { //提交结果
            null -> {
                ToastUtils.show("提交成功")
                startScheme(
                    Router.PAY_DISPATCHER, IntentKey.KEY_ONE
                    to intent.getIntExtra(IntentKey.KEY_FOUR, 0)
                )  //支付分发器
            }
            else -> {
                ToastUtils.show(data.stateMsg)
            }
        }
    }

    /**
     * 添加或编辑提货人
     */
    private fun pickupPerson(entity: PickupPersonEntity?) {
        // The shown dialog is stored on the view model. save and delete also receive the dialog
        // itself, so they can act on it.
        viewModel.dialog = PickupPersonDialogHandler(entity, this).showCenter(supportFragmentManager)
    }

    /**
     * A null entity means add mode and a non-null one means edit mode. This decides the title, the
     * submit button visibility and whether delete does anything.
     */
    class PickupPersonDialogHandler(
        private val entity: PickupPersonEntity?,
        private val fragment: PlaceOrderFragment
    ) : DialogViewBinder() {
        override fun bindView(dialogView: View, dialog: DialogFragment) {
            val textView = dialogView.findViewById<TextView>(R.id.titleTextView)
            val button = dialogView.findViewById<View>(R.id.submitButton)

            if (entity != null) {
                textView.text = "编辑提货人"
                button.visibility = View.VISIBLE
            } else {
                textView.text = "新增提货人"
                button.visibility = View.GONE
            }

            val nameEditText = dialogView.findViewById<EditText>(R.id.nameEditText)
            val phoneEditText = dialogView.findViewById<EditText>(R.id.phoneEditText)
            val defaultSwitch = dialogView.findViewById<SwitchCompat>(R.id.defaultSwitch)

            nameEditText.setText(entity?.name)
            phoneEditText.setText(entity?.mobile)
            // A null entity or a null defaulted value leaves the switch unchecked.
            defaultSwitch.isChecked = entity?.defaulted == true

            dialogView.findViewById<View>(R.id.cancelImageView)
                .setOnClickListener { dialog.dismiss() }
            dialogView.findViewById<View>(R.id.confirmImageView).setOnClickListener {
                val id = entity?.id
                val name = nameEditText.text.toString().trim()
                // The name is only trimmed, while the phone has every space removed. For example,
                // " 12 34 5 " becomes "12345". A null id from add mode is passed through to
                // savePickupPerson.
                val mobile = phoneEditText.text.toString().trim().replace(" ", "")
                val default = defaultSwitch.isChecked
                fragment.viewModel.savePickupPerson(id, name, mobile, default, dialog)
            }
            dialogView.findViewById<View>(R.id.deleteTextView).setOnClickListener {
                val id = entity?.id
                // In add mode there is no id, so tapping delete does nothing.
                if (id != null) {
                    fragment.viewModel.deletePickupPerson(id, dialog)
                }
            }
        }

    }

    /**
     * Each row shows "x" plus the quantity, and the image is loaded at 72 by 72 with a placeholder
     * drawable.
     */
    class GoodsAdapter(
        list: MutableList<CheckoutResultEntity.GoodsEntity>?
    ) : DebounceQuickAdapter<CheckoutResultEntity.GoodsEntity, BaseViewHolder>(
        R.layout.item_shopping_goods_nested, list
    ) {
        override fun convert(holder: BaseViewHolder, item: CheckoutResultEntity.GoodsEntity) {
            holder.setText(R.id.goodsCountTextView, "x${item.num}")
                .getView<ImageView>(R.id.goodsImageView)
                .loadResizedImageWithDefaults(
                    item.imageUrl, 72F, 72F, R.drawable.app_bg_holder
                )
        }
    }

    /**
     * Null or empty messages produce no toast.
     */
    private fun requestError(message: String?) {
        if (!message.isNullOrEmpty()) {
            ToastUtils.show(message)
        }
    }

    /**
     * Built once, on first access. The initial list comes from the checkout result current at that
     * moment, and setGroupsData then loads the groups from getPersonDataList. The RecyclerView
     * setup below therefore also runs only once, so the divider decoration is added only once.
     */
    private val pickupPersonAdapter by lazy {
        val adapter = DebounceSimpleListUnNestedQuickAdapter(
            viewModel.checkoutResultLiveData.value?.resultData?.pickupPersonList,
            { group ->
                group.getView<LinearLayoutCompat>(R.id.personLinearLayoutCompat)
                    .setOnClickListener(object :
                        ThrottledClickListener(CommonConstants.throttledClickListenerInterval) {
                        override fun onThrottleClick(v: View) {
                            //点击展开/收起
                            group.getContent()?.let {
                                // The cast throws ClassCastException if a group's content is not a
                                // DefaultPickupPersonGroup.
                                it as CheckoutResultEntity.DefaultPickupPersonGroup
                                it.expanded = !it.expanded
                            }
                            //刷新Group
                            group.notifyGroup()

                            // Records the click through the throttled listener's own tracking.
                            super.businessTraceViewClick()
                        }
                    })
            },
            { child ->
                child.getView<LinearLayoutCompat>(R.id.personLinearLayoutCompat)
                    .setOnClickListener(object :
                        ThrottledClickListener(CommonConstants.throttledClickListenerInterval) {
                        override fun onThrottleClick(v: View) {
                            //编辑提货人
                            pickupPerson(child.getContent() as PickupPersonEntity)
                            super.businessTraceViewClick()
                        }
                    })
            }
        ) { adapter, childPosition, item ->
            adapter.notifyChild(childPosition)
            // After a child is picked, the row is refreshed, the first group is kept expanded, and
            // the picked name is copied to the auth text.
            adapter.expandGroup(0)
            //刷新实名认证文案
            binding.personNameTextView.text = item.name
        }
        adapter.setGroupsData(viewModel.getPersonDataList())
        binding.personRecyclerView.setHasFixedSize(true)
        // Vertical scrolling is turned off, so the list does not scroll on its own inside the
        // page.
        binding.personRecyclerView.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        binding.personRecyclerView.setItemViewCacheSize(10)
        binding.personRecyclerView.adapter = adapter
        // Each divider is a 6 dp tall block in the list divider color.
        binding.personRecyclerView.addItemDecoration(androidx.recyclerview.widget.DividerItemDecoration(
            context,
            androidx.recyclerview.widget.DividerItemDecoration.VERTICAL
        ).apply {
            setDrawable(GradientDrawable().apply {
                setColor(R.color.listDividerColor.x)
                setSize(0, 6.dp)
            })
        })
        return@lazy adapter
    }

    /**
     * 跳转实名认证说明
     */
    private fun openRealNameExplain() {
        // The popup opens only when the checkout result carries a non-empty authTitle. Confirming
        // opens the pop fragment with the page name, page type and explanation view id.
        val message = viewModel.checkoutResultLiveData.value?.resultData?.authTitle
        if (!message.isNullOrEmpty()) {
            YesNoPopWindow.Builder()
                .title("实名认证说明")
                .content("为响应国家关于零售行业规范管理的相关规定，请各位法人、经营者及采购人以及被授权采购人或者收货人提供信息进行实名认证，保证有关信息与营业执照、结算银行账户、身份证信息完全一致。是否提交实名认证信息？")
                .negativeText(R.string.common_cancel)
                .positiveText("继续提交")
                .onPositive { _, _ ->
                    targetFragment(
                        ModulePath.POP_FRAGMENT,
                        IntentKey.KEY_ONE to businessName,
                        IntentKey.KEY_TWO to pageType,
                        IntentKey.KEY_THREE to "htmlSource",
                        IntentKey.KEY_FOUR to R.id.vw_promptRealNameAuthenticationExplain
                    )
                }
                .requestView(this)
        }

    }

    /**
     * A time-based throttle: a click counts only if more than interval ms have passed since the
     * last counted one. With an interval of 500, clicks at t and t+300 give one action, and a
     * third at t+600 counts. The first click always counts because lastClickTime starts at 0.
     */
    class ThrottledTextClickListener(
        private val interval: Long,
        private val textView: View,
        private val fragment: Fragment
    ) : View.OnClickListener {

        private var lastClickTime: Long = 0

        @SensorsDataInstrumented
        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime > interval) {
                lastClickTime = currentTime
                (fragment as PlaceOrderFragment).openRealNameExplain()

                SensorsTracker.trackLabelClick(
                    fragment.businessName,
                    fragment.pageType,
                    (textView as TextView).text
                )
            }
            // Runs on every click, including throttled ones, so auto-tracking sees every tap.
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * The same throttle as ThrottledTextClickListener, applied to submitting the real-name
     * authentication form.
     */
    class AuthSubmitClickListener(
        private val interval: Long,
        private val view: View,
        private val dialogView: View,
        private val fragment: Fragment,
        private val dialog: DialogFragment
    ) : View.OnClickListener {

        private var lastClickTime: Long = 0

        @SensorsDataInstrumented
        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime > interval) {
                lastClickTime = currentTime
                //身份证号码
                val idCard = dialogView.findViewById<EditText>(R.id.placeOrderAuthCardEditText)
                    .text.toString()
                // An ID input shorter than 18 characters is rejected with a toast. Anything at
                // least that long is passed on without further checks here.
                if (idCard.length < 18) {
                    ToastUtils.show("请输入正确的身份证号")
                } else {
                    (fragment as PlaceOrderFragment).viewModel.submitRealNameAuth(
                        fragment.viewModel.realNameLiveData.value,
                        idCard,
                        dialog
                    )
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * 按照商品sku折叠展示
     */
    private fun span1(): MutableList<CheckoutResultEntity.GoodsEntity> {
        // Returns an empty list when there is no checkout result yet.
        val values = viewModel.checkoutResultLiveData.value?.resultData?:return mutableListOf()
        val mediators = values.mediatorEntityList

        //按照 goodsSkuId 进行分组并计算商品数量
        val groupedGoods = mediators.groupBy { it.goodsSkuId }
            .map { (goodsSkuId, goodsList) ->
                CheckoutResultEntity.GoodsEntity(
                    num = goodsList.sumOf { it.goodsNum }, // 计算同一 goodsSkuId 下 goodsNum 的总和
                    goodsSkuId = goodsSkuId,
                    goodsName = goodsList.first().goodsName, // 取同一 goodsSkuId 的第一个 goodsName
                    imageUrl = goodsList.first().imageUrl // 取同一 goodsSkuId 的第一个 imageUrl
                )
            }

        return groupedGoods as MutableList<CheckoutResultEntity.GoodsEntity>
    }

    /**
     * 拆单：商品按照两单顺序展示
     */
    private fun span2(
        normalEntity: CheckoutResultEntity.DispatchGoodsEntity,
        shopEntity: CheckoutResultEntity.DispatchGoodsEntity
    ): MutableList<CheckoutResultEntity.GoodsEntity> {
        // Puts the first order's goods ahead of the second's in a new list; neither input list is
        // changed.
        return normalEntity.goodsList.toMutableList().apply {
            addAll(shopEntity.goodsList)
        }
    }
}
