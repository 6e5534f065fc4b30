/*
 * Shows the user's bound stores in a paged, pull-to-refresh list backed by MyStoreListViewModel.
 * initView wires the adapter callbacks, the refresh gesture and the add button, and observeData
 * mirrors the view model's refreshing flag, page data and unbind results onto the views. A long
 * press leads through a menu and a confirm dialog to viewModel.unbindStore. A successful result
 * carries the item position back, and the fragment then posts bus_store_list_changed, which its
 * own bus observer turns into a refresh. Tapping an item opens that store's goods page.
 */
package com.ixsalio.android.consumer.ui.mine

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixsalio.android.consumer.App
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.StoreEntity
import com.ixsalio.android.consumer.ui.login.AddStoreFragment
import com.ixsalio.android.consumer.ui.vendor.main.StoreGoodsFragment
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import common.app.core.main.base.BaseBindingFragment
import common.app.core.main.base.bindPageState
import common.app.core.main.data.store.MyStoreAdapter
import common.app.core.main.data.store.MyStoreListViewModel
import common.app.core.main.databinding.FragmentMyStoreListBinding
import common.app.core.main.util.createConfirmDialog
import common.app.core.main.util.showMenuDialog
import common.basekit.core.bus.postEvent
import common.basekit.core.model.PageData
import common.basekit.core.model.Resource
import f.d.a.b.a.f.d_2
import f.d.a.b.a.f.e_2
import f.d.a.b.a.f.f_2

class MyStoreListFragment : BaseBindingFragment<FragmentMyStoreListBinding, MyStoreListViewModel>() {

    private val adapter = MyStoreAdapter()

    /**
     * Holds the last unbind result already acted on. LiveData hands its current value to every new
     * observer, so when the view is recreated the old success would otherwise be handled again,
     * touching the adapter at a stale position and posting the change event a second time.
     */
    private var handledUnbindResult: Resource<Int>? = null

    override fun getTitle() = binding.toolbar.title

    override fun getBusinessType() = DataBusinessType.MINE.value

    override fun getLayoutId() = R.layout.fragment_my_store_list

    override val viewModel: MyStoreListViewModel by viewModels()

    private fun setupListeners() {
        // Reaching the end of the list asks the view model for the next page through the callback
        // registered here.
        adapter.K().w(object : f_2 {
            override fun a() {
                viewModel.loadMore()
            }
        })
        adapter.q0(object : d_2 {
            override fun a(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Qualified with the fragment because the callback's own adapter parameter shadows
                // the field.
                val entity = this@MyStoreListFragment.adapter.getItem(position)
                StoreGoodsFragment.navigate(findNavController(), entity.id, entity.name)
            }
        })
        adapter.s0(object : e_2 {
            override fun a(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ): Boolean {
                hostActivity()?.let {
                    showMenuDialog(arrayOf("取消绑定"), it) {
                        showUnbindDialog(position, this@MyStoreListFragment.adapter.getItem(position).id)
                    }
                }
                return true
            }
        })

        binding.refreshLayout.run {
            setColorSchemeResources(R.color.colorPrimary)
            setOnRefreshListener(object :
                androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    viewModel.refresh()
                }
            })
        }

        binding.rvList.run {
            layoutManager = LinearLayoutManager(App.context())
            // The qualified this is needed inside run, where a bare adapter would name the
            // RecyclerView's own property.
            adapter = this@MyStoreListFragment.adapter
        }
    }

    private fun showUnbindDialog(position: Int, id: String) {
        val dialog = createConfirmDialog(
            title = "取消绑定",
            message = "取消绑定后，将无法看到该店铺的相关商品了哦",
            isSingle = false,
            singleString = "取消",
            rightString = "确定") { v, dialog ->
            dialog.dismiss()
            // The position travels through the view model and comes back as the data of a
            // successful unbind result, which the observer below uses to find the entity.
            viewModel.unbindStore(position, id)
        }
        dialog.show(childFragmentManager)
    }

    override fun initView(savedInstanceState: Bundle?) {
        setupListeners()
        // 500 毫秒内的重复点击忽略
        binding.tvAdd.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(view: View?) {
                val currentTime = System.currentTimeMillis()
                // lastClickTime starts at 0, so the first click always passes. It moves only on
                // accepted clicks: with a click at t accepted, a click at t+300 is dropped and one
                // at t+600 navigates.
                if (currentTime - lastClickTime > 500L) {
                    lastClickTime = currentTime
                    AddStoreFragment.navigateToAddStore(findNavController())
                }
            }
        })
    }

    override fun initEventObservers() {
        // When isInvitation() is true, no bus subscription is made, so this screen does not
        // refresh on store list change events.
        if (isInvitation()) return
        // 店铺列表变化时刷新
        LiveEventBus.get("bus_store_list_changed", String::class.java)
            .observe(this, object : Observer<String> {
                override fun onChanged(it: String) {
                    viewModel.refresh()
                }
            })
    }

    override fun observeData() {
        viewModel.refreshing().observe(viewLifecycleOwner, object : androidx.lifecycle.Observer<Boolean> {
            override fun onChanged(it: Boolean) {
                // Keeps the spinner in step with the view model for both swipe and bus-triggered
                // refreshes.
                binding.refreshLayout.isRefreshing = it
            }
        })

        viewModel.storeList().observe(this, object : androidx.lifecycle.Observer<Resource<PageData<StoreEntity>>> {
            override fun onChanged(it: Resource<PageData<StoreEntity>>) {
                // Page state goes through viewBinding, which is nullable, rather than binding. The
                // empty state shows the shop icon and a not-bound message, and its button listener
                // does nothing.
                it.bindPageState(
                    refreshLayout = viewBinding?.refreshLayout,
                    recyclerView = viewBinding?.rvList,
                    adapter = adapter,
                    buttonListener = View.OnClickListener { },
                    emptyIcon = R.drawable.ic_empty_shop,
                    emptyMessage = "你还没有绑定店铺",
                )
            }
        })

        viewModel.unbindResult().observe(viewLifecycleOwner, object : androidx.lifecycle.Observer<Resource<Int>> {
            override fun onChanged(it: Resource<Int>) {
                // This is an identity check, not an equality check, so only the exact Resource
                // instance already handled is skipped.
                if (it === handledUnbindResult) return
                handledUnbindResult = it
                if (it.isSuccess()) {
                    it.getData()?.let { position ->
                        val entity = adapter.getItem(position)
                        // The entity is read before this adapter call, so the id posted is the one
                        // that was at that position when the result arrived.
                        adapter.a0(position)
                        // This fragment also listens for this event, so a successful unbind also
                        // ends in a full refresh.
                        postEvent("bus_store_list_changed", entity.id)
                    }
                }
            }
        })
    }

    companion object {

        /**
         * Navigates by destination id only and passes no arguments.
         */
        fun navigateToStoreList(navController: NavController) {
            navController.navigate(R.id.my_store_list)
        }
    }
}
