/*
 * Shows a vendor's free-shipping details as a three-column table: a yellow header row over a
 * bordered list whose bottom corners are rounded. The companion navigates here with the vendor and
 * SPU ids. onCreate copies those ids into the view model, and loadInitialData asks it to load.
 * initData pushes each successful result into the adapter. Column widths are computed once, when
 * the fragment is constructed, and shared by the header cells and the adapter so the rows line up
 * under the header.
 */
package com.ixsalio.android.consumer.ui.vendor

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.navArgs
import app.AppConfig
import app.base.PageTrackingFragment
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import app.databinding.BaseToolbarListBinding
import app.util.NavigationHelper
import app.util.ToastUtils.screenWidth
import app.goods.detail.FreeShippingAdapter
import app.goods.detail.FreeShippingDetailArgs
import app.goods.detail.FreeShippingDetailViewModel
import app.goods.detail.FreeShippingDirections

class FreeShippingDetailFragment : PageTrackingFragment<BaseToolbarListBinding, FreeShippingDetailViewModel>() {

    companion object {

        /**
         * 跳转包邮
         */
        fun navigate(controller: NavController?, vendorId: String, vendorSpuId: String) {
            // A null controller makes this a no-op.
            controller?.run {
                NavigationHelper.navigateSafely(this, FreeShippingDirections.toFreeShippingDetail(vendorId, vendorSpuId))
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.app_fragment_free_shipping_detail

    override val viewModel: FreeShippingDetailViewModel by viewModels()

    val navArgs: FreeShippingDetailArgs by navArgs()

    override val businessName: CharSequence
        get() = DataBusinessType.GOODS.value

    /**
     * Reads the toolbar title at call time, so it needs the binding to exist.
     */
    override val pageType: CharSequence
        get() = requireBinding().toolbar.title

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model needs both ids before loadDetail runs, and loadDetail reads them from its
        // own fields.
        viewModel.vendorId = navArgs.vendorId
        viewModel.vendorSpuId = navArgs.vendorSpuId
    }

    override fun loadInitialData() {
        viewModel.loadDetail()
    }

    override fun initData() {
        viewModel.detailLiveData.observe(this) { model ->
            model.consumeDataIfSuccess()?.let {
                adapter.setList(it.toMutableList())
            }
        }
    }

    /**
     * Each side column takes 28% of the screen, rounded down. On a 1080 px screen that is 302 px.
     */
    private val leftWidth: Int = (screenWidth() * 0.28).toInt()//left width
    private val centerWidth: Int = (screenWidth() * 0.28).toInt()//center width
    /**
     * The right column takes what is left after a 34 dp margin. At density 3, 1080 − 102 − 302 −
     * 302 = 374 px.
     */
    private val rightWidth: Int = screenWidth() - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 34f, AppConfig.appContext.resources.displayMetrics).toInt() - leftWidth - centerWidth//right width
    /**
     * Built during construction with the fixed widths, so every row uses the same column sizes as
     * the header.
     */
    private val adapter = FreeShippingAdapter(leftWidth, centerWidth, rightWidth)
    private fun initRecyclerView() = with(requireBinding().recyclerView) {
        // Gives the list a 0.5 dp outline with only the bottom corners rounded, closing the box
        // that the header row opens.
        background = GradientDrawable().apply {
            setStroke(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, AppConfig.appContext.resources.displayMetrics).toInt(),
                ContextCompat.getColor(AppConfig.appContext, R.color.line_color_5)
            )
            // GradientDrawable takes x/y radius pairs in the order top-left, top-right,
            // bottom-right, bottom-left. Here only the last two pairs are 5 dp.
            cornerRadii = floatArrayOf(
                0f,
                0f,
                0f,
                0f,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, AppConfig.appContext.resources.displayMetrics).toInt().toFloat(),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, AppConfig.appContext.resources.displayMetrics).toInt().toFloat(),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, AppConfig.appContext.resources.displayMetrics).toInt().toFloat(),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, AppConfig.appContext.resources.displayMetrics).toInt().toFloat()
            )
        }
        // Inside with(recyclerView), a bare adapter would mean the RecyclerView's own property, so
        // the qualifier picks the fragment's field.
        adapter = this@FreeShippingDetailFragment.adapter
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        requireBinding().titleText.run {
            // The changed params are assigned back so the view applies the new width.
            val titleParams = layoutParams
            titleParams.width = leftWidth
            layoutParams = titleParams
            background = GradientDrawable().apply {
                setColor(ColorStateList.valueOf(0xFFF8D637.toInt()))
                // Only the top-left corner is rounded, because this cell starts the header row.
                cornerRadii = floatArrayOf(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, AppConfig.appContext.resources.displayMetrics).toInt().toFloat(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, AppConfig.appContext.resources.displayMetrics).toInt().toFloat(),
                    0f,
                    0f,
                    0f,
                    0f,
                    0f,
                    0f
                )
            }
        }

        requireBinding().actionText.run {
            val titleParams = layoutParams
            // The middle cell gets a plain fill with no rounding.
            titleParams.width = centerWidth
            layoutParams = titleParams
            background = GradientDrawable().apply {
                setColor(ColorStateList.valueOf(0xFFF8D637.toInt()))
            }
        }

        requireBinding().subtitleText.run {
            val titleParams = layoutParams
            titleParams.width = rightWidth
            layoutParams = titleParams
            background = GradientDrawable().apply {
                setColor(ColorStateList.valueOf(0xFFF8D637.toInt()))
                // Only the top-right corner is rounded, so the three cells together form one
                // header with rounded top corners.
                cornerRadii = floatArrayOf(
                    0f,
                    0f,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, AppConfig.appContext.resources.displayMetrics).toInt().toFloat(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, AppConfig.appContext.resources.displayMetrics).toInt().toFloat(),
                    0f,
                    0f,
                    0f,
                    0f
                )
            }
        }
        // The list is set up after the header cells are sized.
        initRecyclerView()
    }

}
