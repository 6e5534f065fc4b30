/*
 * Shows the user's saved real-name (identity) records and lets them be added, edited, deleted or
 * picked for an order. Navigation arguments fill the view model's payWay and orderSn first, and
 * that payWay then decides the mode: with a payment method, a tap picks a record through a confirm
 * dialog and the pay-platform help link appears; without one, rows can be edited or long-pressed
 * for deletion. Every resume reloads the list, and two LiveData observers push the results into
 * the adapter and toggle the empty cover.
 */
package com.ixsalio.android.consumer.ui.mine.realnameverify

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.toSpanned
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.AppConfig
import app.adapter.DebounceQuickAdapter
import app.analytics.trackButtonClick
import app.base.PageTrackingFragment
import app.common.DialogHelper
import app.databinding.ToolbarStatsBinding
import com.solbebex.baselib.widget.dialog.BaseDialog
import com.solbebex.baselib.widget.dialog.BaseDialogView
import app.navigation.NavGraphActions
import app.realname.RealNameVerifyListFragmentArgs
import app.realname.RealNameViewModel2
import app.util.NavigationHelper
import app.util.removeLoadingViews
import app.util.showCustomCover
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsalio.android.consumer.App
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.PayWay
import com.ixsalio.android.consumer.repository.entity.RealNameEntity
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType

class RealNameVerifyListFragment : PageTrackingFragment<ToolbarStatsBinding, RealNameViewModel2>() {

    override val layoutId: Int = R.layout.app_fragment_real_name_verify_list

    /**
     * Resolved once when the fragment is constructed, from the application context, and later
     * returned as the navigation bar color.
     */
    private val themeColor = ContextCompat.getColor(AppConfig.appContext, R.color.blue)

    override val viewModel: RealNameViewModel2 by viewModels()

    private val args by navArgs<RealNameVerifyListFragmentArgs>()

    /**
     * Inner adapter, so its binding code can read viewModel.payWay to decide whether each row
     * shows the edit button.
     */
    private val adapter = RealNameAdapter()

    /**
     * The view model must get payWay before setupRecyclerView runs below, because that method and
     * the adapter both branch on it.
     */
    override fun restoreState(savedInstanceState: Bundle?) {
        viewModel.payWay = args.payWay
        viewModel.orderSn = args.orderSn
        //有支付方式时, 显示查看实名信息的入口
        if (viewModel.payWay != PayWay.NULL) {
            // The stats container only becomes visible here; while payWay is NULL it keeps
            // whatever visibility the layout gives it.
            requireBinding().statsContainer.visibility = View.VISIBLE
            when(viewModel.payWay) {
                //微信实名认证
                PayWay.WX, PayWay.WX_MINI -> {
                    // The whole prompt is underlined, from index 0 to its length, so it reads as a
                    // link.
                    requireBinding().countText.text = SpannableStringBuilder().apply {
                        append("如何查看微信实名信息？")
                        //增加了字体的下划线
                        setSpan(UnderlineSpan(), 0, this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }.toSpanned()
                    val viewRealNameInfo = requireBinding().countText
                    viewRealNameInfo.setOnClickListener(object : View.OnClickListener {
                        // Each listener keeps its own timestamp, starting at 0, so the first click
                        // always passes. With clicks at 1000 ms, 1300 ms and 1600 ms, the first
                        // opens the dialog, the second is dropped (300 ≤ 500) and the third opens
                        // it again (600 > 500).
                        private var lastClickTime = 0L

                        override fun onClick(view: View) {
                            val currentTimeMillis = System.currentTimeMillis()
                            //500毫秒内的重复点击不响应
                            if (currentTimeMillis - lastClickTime > 500L) {
                                lastClickTime = currentTimeMillis
                                showTipDialog()
                            }
                        }
                    })
                }
                PayWay.ALI -> {
                    requireBinding().countText.text = SpannableStringBuilder().apply {
                        append("如何查看支付宝实名信息？")
                        //增加了字体的下划线
                        setSpan(UnderlineSpan(), 0, this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }.toSpanned()
                    val viewRealNameInfo = requireBinding().countText
                    viewRealNameInfo.setOnClickListener(object : View.OnClickListener {
                        private var lastClickTime = 0L

                        override fun onClick(view: View) {
                            val currentTimeMillis = System.currentTimeMillis()
                            //500毫秒内的重复点击不响应
                            if (currentTimeMillis - lastClickTime > 500L) {
                                lastClickTime = currentTimeMillis
                                showInfoDialog()
                            }
                        }
                    })
                }
                else -> Unit
            }
        }
        // The title text doubles as the add button.
        setupRecyclerView()
        //添加实名
        val addRealName = requireBinding().titleText
        addRealName.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(view: View) {
                val currentTimeMillis = System.currentTimeMillis()
                //500毫秒内的重复点击不响应
                if (currentTimeMillis - lastClickTime > 500L) {
                    lastClickTime = currentTimeMillis
                    // Reports the click under this page's business name and page type, using the
                    // title text as the button label.
                    AddRealNameVerifyFragment.navigate(navController, true, false)
                    trackButtonClick(businessName, pageType, requireBinding().titleText.text)
                }
            }
        })
    }

    /**
     * 观察实名列表及删除结果
     */
    override fun initLiveBusFragment() {
        // Runs again each time the view is made again; the observers outlive the view, so they are
        // registered once.
        if (isViewReady) return
        //实名列表
        viewModel.realNames.observe(this) {
            // Failed results and successes with null data are ignored, so the previous list stays
            // on screen.
            if (it.isSuccess()) {
                it.data?.let { list ->
                    adapter.setNewInstance(list.toMutableList())
                    updateEmptyState()
                }
            }
        }
        //删除实名消息
        viewModel.deleteResult.observe(this) {
            if (it.isSuccess()) {
                // The data is taken as an adapter position to drop, the same index the long-press
                // handler hands to deleteRealName.
                it.data?.let { position ->
                    adapter.removeAt(position)
                    updateEmptyState()
                }
            }
        }
    }

    override val businessName: CharSequence get() {
        return DataBusinessType.MINE.value
    }

    /**
     * The page type is the toolbar's current title, so it needs a live binding.
     */
    override val pageType: CharSequence get() {
        return requireBinding().toolbar.title
    }

    override val navBarColor: Int get() {
        return themeColor
    }

    /**
     * Reloads on every resume, so records added or edited on another screen show up when the user
     * comes back.
     */
    override fun onResume() {
        super.onResume()
        viewModel.loadRealNames()
    }

    /**
     * Called after every list change. An empty adapter shows the empty cover; otherwise the cover
     * views are removed.
     */
    private fun updateEmptyState() {
        if (adapter.data.isEmpty()) {
            requireBinding().recyclerView.showCustomCover(R.layout.view_list_empty) {
                it.findViewById<ImageView>(R.id.emptyImage)
                    .setImageResource(R.drawable.system_ic_list_empty)
                it.findViewById<TextView>(R.id.emptyTitle).run {
                    setTextColor(ContextCompat.getColor(AppConfig.appContext, R.color.darkGrey))
                    text = "亲，您还没有实名认证哦～"
                }
                // An extra explanatory line, added in code below the empty title, that explains
                // why real-name verification is needed for cross-border goods.
                TextView(App.context).apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    setTextColor(ContextCompat.getColor(AppConfig.appContext, R.color.grey))
                    text = "海关规定，购买跨境商品需要对订购人进行实名认证，供海关记录及核对身份信息，错误信息将会导致无法正常完成清关。"
                }.also { view ->
                    val layoutParams = ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT
                    )
                    // Converted from dp to pixels with the display density and truncated; at
                    // density 2.0, 60 gives 120 px.
                    val horizontalMargin = 60f
                    layoutParams.marginStart = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, horizontalMargin, AppConfig.appContext.resources.displayMetrics
                    ).toInt()
                    layoutParams.marginEnd = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, horizontalMargin, AppConfig.appContext.resources.displayMetrics
                    ).toInt()
                    layoutParams.topMargin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 15f, AppConfig.appContext.resources.displayMetrics
                    ).toInt()
                    // Constrains the new text's top to the empty title, so it sits 15 dp below it.
                    layoutParams.topToBottom = R.id.emptyTitle
                    it.addView(view, layoutParams)
                }
            }
        } else {
            requireBinding().recyclerView.removeLoadingViews()
        }
    }

    private fun setupRecyclerView() {
        requireBinding().recyclerView.apply {
            // Only the item views change, never the RecyclerView's own size, so fixed-size mode is
            // allowed.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            adapter = this@RealNameVerifyListFragment.adapter
            //有支付方式时, 点击条目修改实名信息
            if (viewModel.payWay != PayWay.NULL) {
                this@RealNameVerifyListFragment.adapter.setOnItemClickListener { adapter, _, position ->
                    val realName = (adapter.getItem(position) as RealNameEntity)
                    showEditDialog(realName)
                }
            }
            // Child clicks fire only for ids registered here, so the edit button must be added
            // before the listener can see it.
            this@RealNameVerifyListFragment.adapter.addChildClickViewIds(R.id.editButton)
            this@RealNameVerifyListFragment.adapter.setOnItemChildClickListener { adapter, v, position ->
                if (v.id == R.id.editButton) {
                    val realName = (adapter.getItem(position) as RealNameEntity)
                    AddRealNameVerifyFragment.navigate(navController, false, false, entity = realName)
                }
            }
            // Returning false when a payment method is set leaves the long press unconsumed;
            // returning true marks it handled in list mode.
            this@RealNameVerifyListFragment.adapter.setOnItemLongClickListener { adapter, _, position ->
                //有支付方式时不支持长按删除
                if (viewModel.payWay != PayWay.NULL) {
                    return@setOnItemLongClickListener false
                }
                activity?.let {
                    DialogHelper.showOptions(arrayOf("删除这条实名信息"), it) {
                        val deleteConfirmDialog = DialogHelper.confirm(
                            "确定删除该实名认证吗？", true, "取消", "确定") { _, dialog ->
                            val realName = (adapter.getItem(position) as RealNameEntity)
                            // The dialog is passed along with the id and position, so the view
                            // model can close it once the delete call finishes.
                            viewModel.deleteRealName(realName.id ?: "", position, dialog)
                        }
                        deleteConfirmDialog.show(childFragmentManager)
                    }
                }
                return@setOnItemLongClickListener true
            }
        }
    }

    private fun showEditDialog(realName: RealNameEntity) {
        // The masked id keeps the first 3 and the last 4 characters of an 18-character value:
        // indices 3 to 13, eleven characters, are replaced by eleven asterisks.
        DialogHelper.confirm(
            "修改实名信息为：${realName.name}\n\n(${realName.idCard?.replaceRange(3, 14, "***********")})",
            true, "取消", "确定") { _, _ ->
            viewModel.updateAuth(realName.id.toString(), navController)
        }.show(childFragmentManager)
    }

    /**
     * A null controller makes navigate do nothing. The defaults (no order number, PayWay.NULL)
     * open the list in plain list mode, not pick mode.
     */
    companion object Navigator {
        fun navigate(
            navController: NavController?,
            orderSn: String? = null,
            payWay: PayWay = PayWay.NULL
        ) {
            // Uses NavigationHelper.navigateSafely instead of calling the controller's navigate
            // directly.
            navController?.let { NavigationHelper.navigateSafely(it, NavGraphActions.factory.realNameVerifyList(orderSn, payWay)) }
        }
    }

    /**
     * Bottom sheet that explains how to view Alipay real-name info, with the background dimmed to
     * 0.6; its cancel button only dismisses it.
     */
    private fun showInfoDialog() {
        BaseDialog(
            R.layout.dialog_real_name_info,
            object : BaseDialogView() {
                override fun convertView(dialogView: View, dialog: DialogFragment) {
                    dialogView.findViewById<TextView>(R.id.cancelBtn).setOnClickListener {
                        dialog.dismiss()
                    }
                }
            },
            dimAmount = 0.6f,
            gravity = Gravity.BOTTOM
        ).show(childFragmentManager)
    }

    /**
     * Same bottom-sheet setup as showInfoDialog, but with the WeChat tip layout; used for both WX
     * and WX_MINI.
     */
    private fun showTipDialog() {
        BaseDialog(
            R.layout.dialog_wx_real_name_tip,
            object : BaseDialogView() {
                override fun convertView(dialogView: View, dialog: DialogFragment) {
                    dialogView.findViewById<TextView>(R.id.cancelBtn).setOnClickListener {
                        dialog.dismiss()
                    }
                }
            },
            dimAmount = 0.6f,
            gravity = Gravity.BOTTOM
        ).show(childFragmentManager)
    }

    inner class RealNameAdapter :
        DebounceQuickAdapter<RealNameEntity, BaseViewHolder>(R.layout.item_real_name_list) {

        /**
         * Shows the full idCard unmasked; masking happens only in showEditDialog.
         */
        override fun convert(holder: BaseViewHolder, item: RealNameEntity) {
            holder.setText(R.id.nameText, item.name)
                .setText(R.id.idText, item.idCard)
                //如果列表是跳转进入的, 就隐藏编辑按钮
                .setVisible(R.id.editButton, viewModel.payWay == PayWay.NULL)
        }

    }

}
