package com.ixsalio.android.consumer.ui.vendor.classify

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.AppConfig
import app.base.PageTrackingFragment
import com.ixsalio.android.consumer.R
import common.showStateViewWithDefaults
import app.databinding.TwoListToolbarBinding
import app.goods.ClassifyImageAdapter
import app.goods.GroupListFragmentArgs
import app.goods.GroupListViewModel
import app.goods.GroupTextAdapter
import app.navigation.NavGraphActions
import util.navigateTo
import app.util.removeLoadingViews
import app.util.showLoadingView

class GroupListFragment : PageTrackingFragment<TwoListToolbarBinding, GroupListViewModel>() {
    companion object {
        fun navigate(navController: NavController?, vendorId: String) {
            navController?.navigateTo(
                NavGraphActions.factory.groupList(vendorId)
            )
        }
    }

    override val viewModel: GroupListViewModel by viewModels()
    override val layoutId: Int = R.layout.two_list_toolbar
    private val args: GroupListFragmentArgs by navArgs()
    private val groupAdapter = GroupTextAdapter()
    private val childAdapter = ClassifyImageAdapter()

    override fun getBusinessName(): CharSequence = ""

    override fun getPageType(): CharSequence = ""


    override fun initView() {
        // Only a successful result that carries data updates the lists. Any other result leaves
        // the loading view in place.
        viewModel.getResultLiveData().observe(this) { resource ->
            if (resource.isSuccess && resource.consumeData() != null) {
                if (viewModel.getGroupList().isEmpty()) {
                    binding.statusView.showStateViewWithDefaults(
                        drawableRes = R.drawable.empty_default,
                        text = "暂无分类",
                        contentColor = ContextCompat.getColor(
                            AppConfig.appContext,
                            R.color.color_rgb_999
                        )
                    )
                } else {
                    binding.statusView.removeLoadingViews()
                    groupAdapter.setNewData(viewModel.getGroupList())
                    // The first group's children fill the grid at start. Index 0 is safe because
                    // the empty case is handled above.
                    childAdapter.setNewData(viewModel.getGroupList()[0].children)
                }
            }
        }
    }

    override fun loadInitialData() {
        binding.statusView.showLoadingView(-1)
        viewModel.loadGroups()
    }

    override fun restoreState(savedState: Bundle?) {
        // The vendor id from the navigation args is also reused when opening the goods list.
        viewModel.setVendorId(args.vendorId)
        setupGroupList()
        setupChildList()
    }

    private fun setupGroupList() {
        binding.firstList.run {
            layoutManager = LinearLayoutManager(activity)
            setHasFixedSize(true)
            adapter = groupAdapter
        }
        groupAdapter.setOnItemClickListener { _, _, position ->
            groupAdapter.setSelectedPosition(position)
            // A full refresh repaints both the old and the new selected row.
            groupAdapter.notifyDataSetChanged()
            // The position indexes the view model's list, the same list given to groupAdapter.
            childAdapter.setNewData(viewModel.getGroupList()[position].children)
        }
    }

    private fun setupChildList() {
        binding.secondList.run {
            // Every item takes one of three columns, with no per-item span rule.
            layoutManager = GridLayoutManager(activity, 3)
            setHasFixedSize(true)
            adapter = childAdapter
        }
        childAdapter.setOnItemClickListener { _, _, position ->
            val group = childAdapter.getItem(position)
            // Filters the goods list by group id, not by classify code.
            VendorGoodsListFragment.navigateByGroup(
                navController,
                viewModel.getVendorId(),
                goodsGroupId = group.id,
                title = group.name
            )
        }
    }
}
