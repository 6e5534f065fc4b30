/*
 * Shows the user's shipping addresses in a list that works in two modes, chosen by the
 * "tag_show_checkbox" intent extra. In selection mode, tapping a row or pressing back closes the
 * screen with an address in the "tag_address" extra, and the row whose id equals the view model's
 * checkedAddressId is marked. In browse mode, long-pressing a row offers deletion. The add button
 * and each row's edit icon open AddShippingAddressActivity under request code 104 and register a
 * callback that calls refresh().
 */
package com.ixsalio.android.consumer.ui.mine.shippingaddress

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.base.BaseActivity
import com.ixsalio.android.consumer.repository.entity.ShippingAddressEntity
import lib.base.core.app.ApplicationHolder
import lib.base.core.util.addEmptyView
import lib.base.core.util.removeEmptyView
import lib.base.core.util.withExtras
import lib.consumer.app.main.base.adapter.BaseAdapter
import lib.consumer.app.main.databinding.AppActivityShippingAddressBinding
import lib.consumer.app.main.dialog.createConfirmDialog
import lib.consumer.app.main.dialog.showActionMenu
import lib.consumer.app.main.ui.mine.address.ShippingAddressViewModel

class ShippingAddressActivity : BaseActivity<AppActivityShippingAddressBinding, ShippingAddressViewModel>() {

    override val layoutRes: Int = R.layout.app_activity_shipping_address
    override val backgroundColorRes: Int = R.color.app_color_bg

    private val adapter: AddressAdapter = AddressAdapter()

    override fun onBackPressed() {
        // In selection mode, back returns the first row whose addressId equals checkedAddressId;
        // if no row matches, the extra carries null.
        if (viewModel.showCheckbox) {
            val intent = Intent()
            val address = adapter.e().firstOrNull { it.addressId == viewModel.checkedAddressId }
            intent.putExtra("tag_address", address)
            finishWithResult(intent)
        } else {
            super.onBackPressed()
        }
    }

    override fun initEvents(savedInstanceState: Bundle?) {
        viewModel.observeAddressList {
            adapter.a(it)
            refreshEmptyView()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Both intent extras are copied into the view model before the list is set up, because
        // AddressAdapter reads showCheckbox and checkedAddressId whenever it binds a row.
        viewModel = ViewModelProvider(
            this,
            SavedStateViewModelFactory(ApplicationHolder.get(), this)
        ).get(ShippingAddressViewModel::class.java)

        viewModel.showCheckbox = intent.getBooleanExtra("tag_show_checkbox", false)

        viewModel.checkedAddressId = intent.getStringExtra("tag_checked_address_id")

        initRecyclerView()

        // With a 500 ms window, a quick double tap opens the add screen only once.
        binding.tvAddShippingAddress.setOnClickListener(AddClickListener(binding.tvAddShippingAddress, 500, this))
    }

    /**
     * Runs after each list update and each deletion. An empty list gets the placeholder layout on
     * a white background, and a non-empty list gets a transparent one.
     */
    private fun refreshEmptyView() {
        if (adapter.e().isEmpty()) {
            binding.root.setBackgroundResource(R.color.app_color_white)
            binding.rvList.addEmptyView(R.layout.app_holder_common_empty_view, EmptyViewFiller)
        } else {
            binding.root.setBackgroundResource(android.R.color.transparent)
            binding.rvList.removeEmptyView()
        }
    }

    private fun initRecyclerView() {
        binding.rvList.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            adapter = this@ShippingAddressActivity.adapter
        }

        adapter.a(DeleteLongClickListener())

        adapter.a(object : e.d.a.d.a.g.d {
            override fun a(adapter: e.d.a.d.a.b<*, *>, view: View, position: Int) {
                // Tapping a row returns a result only in selection mode; in browse mode the tap
                // does nothing.
                if (viewModel.showCheckbox) {
                    val intent = Intent()
                    intent.putExtra("tag_address", adapter.getItem(position) as ShippingAddressEntity)
                    finishWithResult(intent)
                }
            }
        })

        adapter.a(R.id.iv_edit_address)
        adapter.a(object : e.d.a.d.a.g.b {
            override fun a(adapter: e.d.a.d.a.b<Any, BaseViewHolder>, view: View, position: Int) {
                if (view.id == R.id.iv_edit_address) {
                    // Editing always sends tag_has_address as true, together with the tapped
                    // entity.
                    val pairs = arrayOf<Pair<String, Any?>>(
                        "tag_has_address" to true,
                        "tag_address" to adapter.getItem(position) as ShippingAddressEntity,
                    )
                    setRequestCode(104)
                    setOnResultListener { refresh() }
                    val intent = Intent(this@ShippingAddressActivity, AddShippingAddressActivity::class.java)
                    intent.withExtras(*pairs)
                    startActivityForResult(intent, 104)
                }
            }
        })
    }

    private inner class DeleteLongClickListener : e.d.a.d.a.g.e {
        override fun a(adapter: e.d.a.d.a.b<Any, BaseViewHolder>, view: View, position: Int): Boolean {
            // Returning true consumes the long press once the menu is shown; in selection mode
            // false is returned and no menu appears.
            return if (!viewModel.showCheckbox) {
                showActionMenu("删除这条地址", activity) {
                    createConfirmDialog("确定删除该地址吗？", "取消", "确定") { _, dialog ->
                        viewModel.deleteAddress((adapter.getItem(position) as ShippingAddressEntity).addressId ?: "") {
                            // This runs in the deleteAddress callback. It removes the row at the
                            // position captured on the long press, re-checks the empty view and
                            // closes the dialog. A null addressId is sent as an empty string.
                            this@ShippingAddressActivity.adapter.e(position)
                            this@ShippingAddressActivity.refreshEmptyView()
                            dialog.dismiss()
                        }
                    }.show(supportFragmentManager)
                }
                true
            } else {
                false
            }
        }
    }

    // Ignores clicks that arrive within [delay] ms of the last accepted one.
    private class AddClickListener(
        private val view: View,
        private val delay: Long,
        private val activity: ShippingAddressActivity
    ) : View.OnClickListener {
        /**
         * The first tap is accepted because the clock is far past 0. With delay 500, taps at 1000
         * and 1400 ms are 400 apart, which is not more than 500, so the second is dropped; a tap
         * at 1501 passes.
         */
        var lastClickTime: Long = 0

        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastClickTime > delay) {
                lastClickTime = currentTimeMillis
                // Tells the add screen whether the list already holds an address, based on the
                // adapter's item count.
                val pairs = arrayOf<Pair<String, Any?>>(
                    "tag_has_address" to (activity.adapter.itemCount != 0)
                )
                activity.setRequestCode(104)
                activity.setOnResultListener { activity.refresh() }
                val intent = Intent(activity, AddShippingAddressActivity::class.java)
                intent.withExtras(*pairs)
                activity.startActivityForResult(intent, 104)
            }
        }
    }

    inner class AddressAdapter : BaseAdapter<ShippingAddressEntity, BaseViewHolder>(R.layout.app_item_shipping_address) {
        override fun a(holder: BaseViewHolder, item: ShippingAddressEntity) {
            // Spaces are removed from the area before the detail is appended, so "A B" plus "Road
            // 1" shows as "ABRoad 1". The phone "13812345678" is shown as "138****5678".
            holder
                .setText(R.id.tv_address, item.areaInfo?.replace(" ", "").orEmpty() + item.detailedAddress.orEmpty())
                .setText(R.id.tv_receiver, item.receiver)
                // Masks the middle digits of the phone number
                .setText(R.id.tv_receiver_phone, item.receiverPhone?.replaceRange(3, 7, "****"))
                .setVisible(R.id.tv_tag_default, item.default == 1)
            // The check mark appears only in selection mode, on the row matching checkedAddressId;
            // in browse mode it is removed from the layout.
            if (viewModel.showCheckbox) {
                holder.setVisible(R.id.iv_checked, item.addressId == viewModel.checkedAddressId)
            } else {
                holder.setGone(R.id.iv_checked, true)
            }
        }
    }

    companion object {
        private object EmptyViewFiller : (ViewGroup) -> Unit {
            override fun invoke(holder: ViewGroup) {
                // Fills the shared empty-view layout with the address illustration and a hint
                // pointing to the add button below.
                holder.findViewById<ImageView>(R.id.iv).setImageResource(R.drawable.app_ic_empty_address)
                holder.findViewById<TextView>(R.id.tv).text = "点击下方添加收货地址"
            }
        }
    }
}
