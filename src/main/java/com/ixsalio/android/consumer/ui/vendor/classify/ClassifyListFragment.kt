/*
 * Shows a vendor's categories as a two-pane picker, with a vertical list of top-level categories
 * and a three-column grid of the selected category's children. loadInitialData shows a loading
 * view and asks the view model to load. The result observer then fills both adapters from
 * viewModel.classifyList, starting the grid with the first category's children, or shows an
 * empty-state view when there are none. Tapping a top-level row selects it and swaps the grid's
 * contents. Tapping a grid item opens the vendor goods list filtered by that item's code and name.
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
import app.databinding.ToolbarDualListBinding
import app.goods.ClassifyListFragmentArgs
import app.goods.ClassifyTextAdapter
import app.goods.ClassifyTreeAdapter
import app.goods.ClassifyViewModel
import app.navigation.NavGraphActions
import app.util.NavigationHelper
import app.util.removeLoadingViews
import app.util.showLoadingView

class ClassifyListFragment : PageTrackingFragment<ToolbarDualListBinding, ClassifyViewModel>() {
    companion object {
        /**
         * Does nothing when navController is null; otherwise it navigates to the category list
         * with vendorId as the route argument.
         */
        fun navigate(navController: NavController?, vendorId: String) {
            navController?.let { NavigationHelper.navigateTo(it,
                NavGraphActions.factory.classifyList(vendorId)
            ) }
        }
    }

    override val viewModel: ClassifyViewModel by viewModels()
    override val layoutId: Int = R.layout.app_fragment_classify_list
    private val args: ClassifyListFragmentArgs by navArgs()
    private val categoryAdapter = ClassifyTextAdapter()
    private val childAdapter = ClassifyTreeAdapter()

    override val businessName: CharSequence get() = ""

    override val pageType: CharSequence get() = ""

    override fun initView() {
        // Only successful results with non-null data change the UI, so failures and null data
        // leave the loading view in place.
        viewModel.result.observe(this) { resource ->
            if (resource.isSuccess() && resource.consumeData() != null) {
                // Emptiness is judged by the list held on the view model, not by the resource
                // payload.
                if (viewModel.classifyList.isEmpty()) {
                    requireBinding().emptyView.showStateView(
                        iconId = R.drawable.empty_default,
                        text = "暂无分类",
                        contentColor = ContextCompat.getColor(
                            AppConfig.appContext,
                            R.color.color_rgb_999
                        )
                    )
                } else {
                    requireBinding().emptyView.removeLoadingViews()
                    categoryAdapter.setList(viewModel.classifyList)
                    // Index 0 is reachable only because the empty case is handled in the branch
                    // above.
                    childAdapter.setList(viewModel.classifyList[0].children)
                }
            }
        }
    }

    override fun loadInitialData() {
        requireBinding().emptyView.showLoadingView(-1)
        viewModel.loadClassify()
    }

    override fun restoreState(savedState: Bundle?) {
        // The vendor id from the navigation arguments is stored on the view model, and the grid's
        // click handler later passes it on to the goods list.
        viewModel.vendorId = args.vendorId
        setupCategoryList()
        setupChildList()
    }

    private fun setupCategoryList() {
        requireBinding().recyclerOne.run {
            layoutManager = LinearLayoutManager(activity)
            setHasFixedSize(true)
            adapter = categoryAdapter
        }
        // The click position indexes viewModel.classifyList directly, which relies on the adapter
        // holding that same list in the same order. The highlight is redrawn by refreshing every
        // row.
        categoryAdapter.setOnItemClickListener { _, _, position ->
            categoryAdapter.selectedPosition = position
            categoryAdapter.notifyDataSetChanged()
            childAdapter.setList(viewModel.classifyList[position].children)
        }
    }


    private fun setupChildList() {
        requireBinding().recyclerTwo.run {
            val manager = GridLayoutManager(context, 3)
            // The grid has 3 spans per row. A child with no children of its own takes one span, so
            // three such items share a row, while a child that has children fills the whole row.
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    //Int的作用是 这一个item占用 span个位置
                    return if (childAdapter.data[position].children.isEmpty()) 1 else 3
                }
            }
            layoutManager = manager
            setHasFixedSize(true)
            adapter = childAdapter
        }
        // The goods list receives the clicked child's code and name together with the vendor id
        // stored in restoreState.
        childAdapter.setOnItemClickListener { _, _, position ->
            val classify = childAdapter.getItem(position)
            VendorGoodsListFragment.navigateToClassify(
                navController,
                viewModel.vendorId,
                classifyCode = classify.code,
                classifyName = classify.name
            )
        }
    }
}
