/*
 * Shows the consult records for one refund, whose refund number arrives through navigation
 * arguments and is copied into the view model in onCreate. loadInitialData adds a spacer footer
 * and asks the view model to load. initData observes the result and replaces the adapter's
 * contents on success. Tapping a thumbnail in a record opens a lazily built image viewer over the
 * page. While that viewer is showing, the back handler does not pop the page.
 */
package com.ixsalio.android.consumer.ui.mine.aftersale

import android.os.Bundle
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.navArgs
import app.base.PageTrackingFragment
import com.ixsalio.android.consumer.App
import com.ixsalio.android.consumer.R
import app.AppConfig
import app.databinding.FragmentConsultHistoryBinding
import decoration.SpacingItemDecoration
import app.image.ImageLoader
import app.image.RetryPlaceholderView
import ui.loading.ImageViewer
import ui.loading.buildView
import app.util.NavigationHelper
import app.adapter.addSpacerFooter
import app.refund.ConsultAdapter
import app.refund.ConsultHistoryViewModel
import app.refund.ConsultHistoryFragmentArgs
import app.refund.RefundFragmentDirections

/**
 * 服务记录
 */
class ConsultHistoryFragment:PageTrackingFragment<FragmentConsultHistoryBinding,ConsultHistoryViewModel>() {

    companion object Navigator{

        /**
         * A null controller makes this a no-op; otherwise the refund number is passed as the
         * destination's refundSn argument through navigateSafely.
         */
        fun navigate(controller:NavController?,
                     refundSn:String,
        ) {
            controller?.let { NavigationHelper.navigateSafely(it, RefundFragmentDirections.actionToConsultHistory(refundSn = refundSn)) }
        }
    }

    override val layoutId: Int = R.layout.app_fragment_consult_history

    override val businessName: CharSequence
        get() = ""

    /**
     * The toolbar title is read on each access through requireBinding, so this is only usable
     * while the view binding exists.
     */
    override val pageType: CharSequence
        get() = requireBinding().toolbar.title

    override val navBarColor: Int =
        ContextCompat.getColor(AppConfig.appContext, R.color.bg_window)

    override val viewModel by viewModels<ConsultHistoryViewModel>()

    override fun initData() {
        // Only successful states are used, so loading or failed states leave the current list in
        // place. A success with null data also changes nothing.
        viewModel.consultsLiveData.observe(this) { state ->
            if (state.isSuccess()) {
                // toMutableList hands the adapter its own mutable copy, and setNewInstance
                // replaces the whole list rather than appending.
                state.data?.let { adapter.setNewInstance(it.toMutableList()) }
            }
        }
    }

    override fun loadInitialData() {
        adapter.addSpacerFooter()
        viewModel.loadConsults()
    }

    val args: ConsultHistoryFragmentArgs by navArgs()

    override fun restoreState(bundle: Bundle?) {
        initRecyclerView()
        // When the image viewer is showing, back does not pop the page.
        setOnBackPressed {
            if (!imageViewer.isShowing) {
                navController?.popBackStack()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The refund number from the arguments is stored on the view model here.
        viewModel.refundSn = args.refundSn
    }

    private val adapter = ConsultAdapter()

    fun initRecyclerView() {
        requireBinding().recyclerView.run {
            // The dip values 15, 5, 15 and 5 are converted to whole pixels with the app's display
            // metrics; at a density of 2.0 they become 30, 10, 30 and 10 px.
            addItemDecoration(
                SpacingItemDecoration(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, AppConfig.appContext.resources.displayMetrics).toInt(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, AppConfig.appContext.resources.displayMetrics).toInt(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, AppConfig.appContext.resources.displayMetrics).toInt(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, AppConfig.appContext.resources.displayMetrics).toInt()
                )
            )
            adapter = this@ConsultHistoryFragment.adapter
        }
        // The listener receives the tapped view, the image URLs and the tapped index. The provider
        // casts the tapped view's parent to ViewGroup and its child at that index to ImageView, so
        // any other layout throws ClassCastException.
        adapter.imageClickListener = { view, urls, index ->
            // Looks up the sibling thumbnail at the clicked position
            imageViewer.setViewProvider {
                (view.parent as ViewGroup).getChildAt(index) as ImageView
            }
            imageViewer.show(
                requireBinding().root as ViewGroup,
                urls,
                index,
            )
        }
    }

    /**
     * Built on first access and then reused for the fragment's lifetime, with the application
     * instance as its context.
     */
    val imageViewer: ImageViewer by lazy {
        buildView {
            setContext(App.instance)
            setImageLoader(ImageLoader)
            setPlaceholder(RetryPlaceholderView(App.instance))
        }
    }
}
