/*
 * Shows the user's saved real-name entries in a list, with two modes chosen by the "tag_pay_way"
 * extra. With no pay way the screen manages the list: an edit icon opens AddRealNameVerifyActivity
 * with the entry, the add button opens it with none, and deletion is offered through an action
 * sheet and a confirm dialog. With a pay way the screen shows a notice and a help link and hides
 * the edit icons. In that mode deletion is refused, and tapping a row asks to apply that entry to
 * the order before finishing. vm.payWay is the shared switch: it is set in initView and then read
 * by the recycler setup, the delete handler and every row bind.
 */
package com.ixsalio.android.consumer.ui.mine.realnameverify

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbebex.baselib.widget.dialog.BaseDialog
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.base.BaseActivity
import com.ixsalio.android.consumer.repository.entity.RealNameEntity
import e.d.a.d.a.g.b
import e.d.a.d.a.g.d
import e.d.a.d.a.g.e
import shared.basekit.core.BaseLib
import shared.basekit.core.ext.IntentExtras
import shared.basekit.core.ext.clearEmpty
import shared.basekit.core.ext.setEmpty
import shared.basekit.core.widget.dialog.BaseDialogView
import shared.consumer.app.main.base.adapter.BaseAdapter
import shared.consumer.app.main.databinding.RealNameVerifyListBinding
import shared.consumer.app.main.ui.mine.realname.BindPhoneViewModel
import shared.consumer.app.main.util.DialogHelper

class RealNameVerifyListActivity :
    BaseActivity<RealNameVerifyListBinding, BindPhoneViewModel>() {

    override val layoutId: Int = R.layout.app_activity_real_name_verify_list

    override val backgroundColorId: Int = R.color.app_color_bg

    /**
     * Inner adapter, so each row bind can read vm.payWay; this one instance is filled by loading,
     * trimmed by deletion and checked by refreshEmptyView.
     */
    private val adapter = RealNameAdapter()

    override fun initData(savedInstanceState: Bundle?) {
        // refreshEmptyView runs only after the adapter has the loaded list, because it decides
        // from the adapter's contents.
        vm.loadRealNames {
            adapter.a(it)
            refreshEmptyView()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // vm is replaced here before any other line in this method reads vm.payWay or vm.orderSn.
        val viewModel = ViewModelProvider(this, SavedStateViewModelFactory(BaseLib.application(), this))
            .get(BindPhoneViewModel::class.java)
        vm = viewModel
        // A missing extra becomes "", so an empty payWay means management mode. A value outside
        // the branches below still shows the notice but leaves the link text and listener unset.
        vm.payWay = intent.getStringExtra("tag_pay_way") ?: ""
        vm.orderSn = intent.getStringExtra("tag_order_sn") ?: ""
        if (vm.payWay.isNotEmpty()) {
            binding.llNotice.visibility = View.VISIBLE
            when (vm.payWay) {
                "wxpay", "wxpay_jsapi" -> {
                    // The underline spans the whole text, from 0 to length.
                    binding.tvViewRealNameInfo.text = SpannedString(SpannableStringBuilder().apply {
                        append("如何查看微信实名信息？")
                        setSpan(UnderlineSpan(), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    })
                    binding.tvViewRealNameInfo.setOnClickListener(object : View.OnClickListener {
                        // Each listener keeps its own timestamp, so every view is throttled
                        // separately; starting at 0 lets the first click through.
                        private var lastClickTime = 0L

                        // Ignore clicks within 500 ms of the last handled one
                        override fun onClick(v: View) {
                            val currentTimeMillis = System.currentTimeMillis()
                            if (currentTimeMillis - lastClickTime > 500L) {
                                lastClickTime = currentTimeMillis
                                showWxRealNameDialog()
                            }
                        }
                    })
                }
                "alipay" -> {
                    binding.tvViewRealNameInfo.text = SpannedString(SpannableStringBuilder().apply {
                        append("如何查看支付宝实名信息？")
                        setSpan(UnderlineSpan(), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    })
                    binding.tvViewRealNameInfo.setOnClickListener(object : View.OnClickListener {
                        private var lastClickTime = 0L

                        // Ignore clicks within 500 ms of the last handled one
                        override fun onClick(v: View) {
                            val currentTimeMillis = System.currentTimeMillis()
                            if (currentTimeMillis - lastClickTime > 500L) {
                                lastClickTime = currentTimeMillis
                                showAliRealNameDialog()
                            }
                        }
                    })
                }
            }
        }
        initRecyclerView()
        binding.tvAddRealName.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            // Ignore clicks within 500 ms of the last handled one
            override fun onClick(v: View) {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastClickTime > 500L) {
                    lastClickTime = currentTimeMillis
                    // No entity extra is passed, which tells this add flow apart from the edit
                    // flow below.
                    val pairs = arrayOf<Pair<String, Any?>>("tag_from_order" to false)
                    // The request code and result callback are set before the launch with the same
                    // code, 105, so returning from the add screen calls reload().
                    setRequestCode(105)
                    setOnResultCallback { reload() }
                    val intent = Intent(this@RealNameVerifyListActivity, AddRealNameVerifyActivity::class.java)
                    IntentExtras.put(intent, *pairs)
                    startActivityForResult(intent, 105)
                }
            }
        })
    }

    /**
     * An empty list gets a white root and the empty-state layout with its image and hint. A
     * non-empty list gets a transparent root and the empty view removed.
     */
    private fun refreshEmptyView() {
        if (adapter.e().isEmpty()) {
            binding.root.setBackgroundResource(R.color.app_color_white)
            binding.rvList.setEmpty(R.layout.app_holder_common_empty_view) {
                it.findViewById<ImageView>(R.id.iv).setImageResource(R.drawable.app_ic_empty_real_name)
                it.findViewById<TextView>(R.id.tv).text = "点击下方新增实名认证"
            }
        } else {
            binding.root.setBackgroundResource(android.R.color.transparent)
            binding.rvList.clearEmpty()
        }
    }

    private fun initRecyclerView() {
        binding.rvList.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            adapter = this@RealNameVerifyListActivity.adapter
        }
        // The row-tap listener is registered only in pay-way mode, where tapping a row opens the
        // confirmation in showEditDialog.
        if (vm.payWay.isNotEmpty()) {
            adapter.a(d { quickAdapter, _, position ->
                val item = quickAdapter.getItem(position) as RealNameEntity
                showEditDialog(item)
            })
        }
        // iv_edit is hidden in pay-way mode by the row bind, so this edit handler is reachable
        // only in management mode.
        adapter.a(*intArrayOf(R.id.iv_edit))
        adapter.a(b { quickAdapter, view, position ->
            when (view.id) {
                R.id.iv_edit -> {
                    val pairs = arrayOf<Pair<String, Any?>>(
                        "tag_from_order" to false,
                        "tag_real_name_entity" to (quickAdapter.getItem(position) as RealNameEntity)
                    )
                    setRequestCode(105)
                    setOnResultCallback { reload() }
                    val intent = Intent(this@RealNameVerifyListActivity, AddRealNameVerifyActivity::class.java)
                    IntentExtras.put(intent, *pairs)
                    startActivityForResult(intent, 105)
                }
            }
        })
        // Returns false without showing anything when a pay way is set; otherwise it opens the
        // action sheet and returns true.
        adapter.a(e { quickAdapter, _, position ->
            val payWay = vm.payWay
            val notEditable = payWay.isNotEmpty()
            // No deleting while a pay way is set
            if (notEditable) return@e false
            DialogHelper.showActionSheet("删除这条实名信息", activity) {
                val dialog = DialogHelper.createConfirmDialog(
                    "确定删除该实名认证吗？", "取消", "确定",
                    onConfirmListener = { _, dialog ->
                        vm.deleteRealName((quickAdapter.getItem(position) as RealNameEntity).id ?: "") {
                            adapter.e(position)

                            refreshEmptyView()
                            dialog.dismiss()
                        }
                    }
                )
                dialog.show(supportFragmentManager)
            }
            true
        })
    }

    /**
     * Bottom-anchored sheet with the background dimmed to 0.6; its confirm button is wired to
     * dismiss it.
     */
    private fun showAliRealNameDialog() {
        val dialog = BaseDialog(
            R.layout.app_dialog_view_ali_real_name,
            object : BaseDialogView() {
                override fun bindView(view: View, dialog: DialogFragment) {
                    view.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
                        dialog.dismiss()
                    }
                }

            },
            gravity = Gravity.BOTTOM, dimAmount = 0.6f
        )
        dialog.show(supportFragmentManager)
    }

    /**
     * Same layout behaviour as showAliRealNameDialog, with its own content layout.
     */
    private fun showWxRealNameDialog() {
        val dialog = BaseDialog(
            R.layout.app_dialog_view_wx_real_name,
            object : BaseDialogView() {
                override fun bindView(view: View, dialog: DialogFragment) {
                    view.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
                        dialog.dismiss()
                    }
                }

            },
            gravity = Gravity.BOTTOM, dimAmount = 0.6f
        )
        dialog.show(supportFragmentManager)
    }

    /**
     * The id number is masked by replacing indices 3 to 13 with 11 asterisks, so an 18-character
     * number keeps its first 3 and last 4 characters.
     */
    private fun showEditDialog(realName: RealNameEntity) {
        val dialog = DialogHelper.createTitleConfirmDialog(
            "修改实名信息",
            "修改实名信息为：${realName.name}\n\n(${realName.idcardnum?.replaceRange(3, 14, "***********")})",
            "取消", "确定",
            onConfirmListener = { _, dialog ->
                vm.updateOrderRealName(realName.id.toString()) {
                    dialog.dismiss()
                    finish()
                }
            }
        )
        dialog.show(supportFragmentManager)
    }

    companion object {
        /**
         * A null context is silently ignored. A non-empty payWay opens the screen in pay-way mode
         * for the given order.
         */
        fun start(context: Context?, orderSn: String?, payWay: String?) {
            context ?: return
            val pairs = arrayOf<Pair<String, Any?>>(
                "tag_order_sn" to orderSn,
                "tag_pay_way" to payWay
            )
            val intent = Intent(context, RealNameVerifyListActivity::class.java)
            IntentExtras.put(intent, *pairs)
            context.startActivity(intent)
        }
    }

    inner class RealNameAdapter : BaseAdapter<RealNameEntity, BaseViewHolder>(R.layout.app_item_real_name) {

        /**
         * The id number is shown unmasked here, and the edit icon is visible only when payWay is
         * empty.
         */
        override fun a(holder: BaseViewHolder, item: RealNameEntity) {
            holder.setText(R.id.tv_real_name, item.name)
                .setText(R.id.tv_id_number, item.idcardnum)
                .setVisible(R.id.iv_edit, vm.payWay.isEmpty())
        }

    }

}
