/*
 * Shows a vendor's product groups as a two-pane picker, with a vertical list of groups and a
 * three-column grid of the selected group's children. loadInitialData shows a loading view in
 * footerView and requests the groups. The result observer then fills both adapters from
 * viewModel.groupList, starting with the first group's children, or shows an empty-state view.
 * Tapping a group swaps the grid's contents. Tapping a grid item opens the vendor goods list
 * filtered by that item's id, with its name passed as classifyName.
 */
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
import app.common.showStateView
import app.databinding.TwoListToolbarBinding
import app.goods.ClassifyImageAdapter
import app.goods.GroupListFragmentArgs
import app.goods.GroupListViewModel
import app.goods.GroupTextAdapter
import app.navigation.NavGraphActions
import app.util.NavigationHelper
import app.util.removeLoadingViews
import app.util.showLoadingView

class GroupListFragment : PageTrackingFragment<TwoListToolbarBinding, GroupListViewModel>() {
    companion object {
        fun navigate(navController: NavController?, vendorId: String) {
            // Skips navigation entirely when navController is null.
            navController?.let { NavigationHelper.navigateTo(it,
                NavGraphActions.factory.groupList(vendorId)
            ) }
        }
    }

    override val viewModel: GroupListViewModel by viewModels()
    override val layoutId: Int = R.layout.app_fragment_group_list
    private val args: GroupListFragmentArgs by navArgs()
    private val groupAdapter = GroupTextAdapter()
    private val childAdapter = ClassifyImageAdapter()

    override val businessName: CharSequence get() = ""

    override val pageType: CharSequence get() = ""


    override fun initView() {
        // Only a successful result with non-null data updates the views; other results keep the
        // loading view shown.
        viewModel.result.observe(this) { resource ->
            if (resource.isSuccess() && resource.consumeData() != null) {
                if (viewModel.groupList.isEmpty()) {
                    requireBinding().footerView.showStateView(
                        iconId = R.drawable.empty_default,
                        text = "暂无分类",
                        contentColor = ContextCompat.getColor(
                            AppConfig.appContext,
                            R.color.color_rgb_999
                        )
                    )
                } else {
                    requireBinding().footerView.removeLoadingViews()
                    groupAdapter.setList(viewModel.groupList)
                    // groupList[0] is read only after the empty check, so the first group's
                    // children seed the grid.
                    childAdapter.setList(viewModel.groupList[0].children)
                }
            }
        }
    }

    override fun loadInitialData() {
        requireBinding().footerView.showLoadingView(-1)
        viewModel.loadGroups()
    }

    override fun restoreState(savedState: Bundle?) {
        // The vendor id must be on the view model before any grid click, because the click handler
        // forwards it.
        viewModel.vendorId = args.vendorId
        setupGroupList()
        setupChildList()
    }

    private fun setupGroupList() {
        requireBinding().firstList.run {
            layoutManager = LinearLayoutManager(activity)
            setHasFixedSize(true)
            adapter = groupAdapter
        }
        // Position indexes viewModel.groupList directly, so the adapter is expected to hold the
        // same list in the same order.
        groupAdapter.setOnItemClickListener { _, _, position ->
            groupAdapter.selectedPosition = position
            groupAdapter.notifyDataSetChanged()
            childAdapter.setList(viewModel.groupList[position].children)
        }
    }

    private fun setupChildList() {
        requireBinding().secondList.run {
            // Unlike the category screen, no span lookup is set, so every child takes exactly one
            // of the three columns.
            layoutManager = GridLayoutManager(activity, 3)
            setHasFixedSize(true)
            adapter = childAdapter
        }
        childAdapter.setOnItemClickListener { _, _, position ->
            val group = childAdapter.getItem(position)
            // The child's id goes out as groupId and its name as classifyName.
            VendorGoodsListFragment.navigateToGroup(
                navController,
                viewModel.vendorId,
                groupId = group.id,
                classifyName = group.name
            )
        }
    }
}
