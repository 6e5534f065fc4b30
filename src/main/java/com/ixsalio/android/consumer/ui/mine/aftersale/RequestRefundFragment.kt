/*
 * Lets a user fill in and submit a refund request for one order item, with a reason, a goods
 * status and up to three proof photos. Navigation arguments are copied into RefundDetailViewModel,
 * loadInitialData shows a loading view and fetches the detail, and the validate result either
 * clears the loading view and fills the image adapter or shows a retry error. Photos come from the
 * camera or the album through RefundPhotoPickerCallback, which rebuilds the adapter list and keeps
 * an "add" slot while fewer than three images exist. A successful submit pops back and opens
 * RefundDetailFragment with the returned value.
 */
package com.ixsalio.android.consumer.ui.mine.aftersale

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.PageTrackingFragment
import app.databinding.BaseDetailBinding
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.ixsalio.android.consumer.App
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.ui.main.MainActivity
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import app.common.DialogHelper
import app.common.RefundStatusOption
import app.common.showNetworkError
import app.data.UiModel
import app.cart.HomeViewModel
import app.image.ImageLoader
import app.image.PickerConfig
import app.image.RetryPlaceholderView
import kotlinx.coroutines.launch
import app.navigation.NavGraphActions
import app.refund.RefundDetailViewModel
import app.refund.RefundImageAdapter
import app.refund.RequestRefundArgs
import app.util.NavigationHelper
import app.util.PermissionRequester
import app.util.ToastUtils
import app.util.removeLoadingViews
import app.util.showLoadingView
import ui.loading.buildView

class RequestRefundFragment : PageTrackingFragment<BaseDetailBinding, RefundDetailViewModel>() {
    override val layoutId: Int = R.layout.app_fragment_request_refund

    override val viewModel: RefundDetailViewModel by viewModels()

    private val navArgs: RequestRefundArgs by navArgs()

    internal val adapter = RefundImageAdapter()

    /**
     * Created lazily once, so the camera and album flows share one callback instance.
     */
    private val photoPickerCallback by lazy { RefundPhotoPickerCallback(this) }

    /**
     * The view provider maps an index to the image view of the recycler child at that index, so
     * the viewer can find the thumbnail it opens from.
     */
    private val imageViewer by lazy {
        buildView {
            setContext(App.instance)
            setImageLoader(ImageLoader)
            setPlaceholder(RetryPlaceholderView(App.instance))
            setViewProvider {
                requireBinding().rvImages.getChildAt(it).findViewById<ImageView>(R.id.iv_image)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Copies each navigation argument into the view model on every creation; navArgs reads
        // them from the fragment arguments, so they are present again after recreation.
        viewModel.setOrderSn(navArgs.orderSn)
        viewModel.setOrderGoodsId(navArgs.orderGoodsId)
        viewModel.setRefundType(navArgs.refundType)
        viewModel.setPrevRefundType(navArgs.prevRefundType)
        viewModel.setRefundSn(navArgs.refundSn)
    }

    override fun initData() {
        // Uses the fragment as owner rather than the view owner because the handler only navigates
        // and never touches the binding.
        viewModel.getSubmitResult().observe(this) { onRefundResult(it) }
    }

    override fun onFragmentReady() {
        // Posted to the content layout's queue so the observer is attached after the current
        // layout pass.
        requireBinding().layoutContent.post { observeBottomPadding() }
        // Tied to the view lifecycle because the handler touches the requireBinding().
        viewModel.getValidateResult().observe(viewLifecycleOwner) { onRequestStateChanged(it) }
    }

    override fun loadInitialData() {
        // onRequestStateChanged later removes this view on success or swaps it for a network error
        // whose retry calls this method again.
        requireBinding().scrollView.showLoadingView(
            ContextCompat.getColor(App.context, R.color.main_color)
        )
        viewModel.loadRefundDetail()
    }

    override val businessName: CharSequence
        get() = DataBusinessType.MINE.value

    /**
     * Read from the toolbar, so the binding must exist whenever this is accessed.
     */
    override val pageType: CharSequence
        get() = requireBinding().toolbar.title

    override fun restoreState(savedInstanceState: Bundle?) {
        requireBinding().apply {
            setViewModel(this@RequestRefundFragment.viewModel)
            // adapter.data is passed as-is, so it can still contain the "add" entry when fewer
            // than three photos are chosen.
            tvSubmit.setOnClickListener(500L) { this@RequestRefundFragment.viewModel.submitRefund(adapter.data) }
            btnReason.setOnClickListener(500L) { showReasonPicker() }
            btnGoodsStatus.setOnClickListener(500L) { showGoodsStatusPicker() }
        }
        setupAdapter()
        setOnBackPressed {
            // The image viewer gets the first chance at the back press; the nav stack pops only if
            // the viewer did not consume it.
            if (imageViewer.handleBackPress()) return@setOnBackPressed
            navController?.popBackStack()
        }
        addExcludedViews(requireBinding().etRefundAmount, requireBinding().etExplain)
    }

    private fun setupAdapter() {
        requireBinding().rvImages.apply {
            layoutManager =
                LinearLayoutManager(this@RequestRefundFragment.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@RequestRefundFragment.adapter
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val currentSource = this.adapter.getItem(position)
            when (view.id) {
                R.id.iv_image -> {
                    // The "add" item is the placeholder slot for picking new photos
                    if (currentSource == "add") {
                        showPhotoSourceSheet()
                    } else {
                        // "add" is always appended last, so removing it leaves real images at
                        // their original positions. With ["u1","u2","add"], tapping position 1
                        // opens u2.
                        imageViewer.show(requireBinding().layoutContent, this.adapter.data.filterNot { "add" == it }.toMutableList(), position)
                    }
                }
                R.id.iv_delete -> adapter.removeAt(position)
            }
        }
    }

    private fun onRefundResult(result: UiModel<String>) {
        if (result.isSuccess()) {
            // Tries to return to orderListFragment without popping it; popBackStack returns false
            // when that destination is not on the stack, and the code then pops just this screen.
            if (navController?.popBackStack(R.id.orderListFragment, false) != true) {
                navController?.popBackStack()
            }
            // consumeData yields the value only once, so a re-delivered success does not open the
            // detail screen twice.
            result.consumeData()?.let {
                RefundDetailFragment.start(navController, it)
            }
        }
    }

    private fun observeBottomPadding() {
        // Only a MainActivity host gets padding. The provider is scoped to the activity, so it
        // returns the activity's own HomeViewModel instance.
        val activity = nActivity as? MainActivity ?: return
        val homeProvider = ViewModelProvider(
            activity,
            SavedStateViewModelFactory(App.instance, activity)
        )
        // When unreadCounter is null, no observer is added. It is tied to the view lifecycle
        // because applyBottomPadding writes to the binding.
        homeProvider.get(HomeViewModel::class.java).unreadCounter?.observe(viewLifecycleOwner) {
            applyBottomPadding(it)
        }
    }

    private fun applyBottomPadding(padding: Int) {
        requireBinding().layoutContent.setPadding(0, 0, 0, padding)
    }

    private fun onRequestStateChanged(result: UiModel<*>) {
        if (result.isSuccess()) {
            requireBinding().scrollView.removeLoadingViews()
            // On success, the view model's certification images replace the whole adapter list.
            adapter.setList(viewModel.getCertificationImages())
        } else {
            requireBinding().scrollView.showNetworkError(
                ContextCompat.getColor(
                    App.context,
                    R.color.main_color
                )
            ) { loadInitialData() }
        }
    }

    private fun requestCameraPermission() {
        PermissionRequester.request(this, Manifest.permission.CAMERA) { accepted ->
            if (accepted) {
                EasyPhotos.createCamera(this@RequestRefundFragment, false)
                    .setFileProviderAuthority("com.ixsalio.android.consumer.provider")
                    .start(photoPickerCallback)
            } else {
                ToastUtils.showToast("您拒绝了拍照权限，无法进行拍照")
            }
        }
    }

    private fun pickPhotosFromAlbum() {
        PermissionRequester.request(this, Manifest.permission.READ_EXTERNAL_STORAGE) { accepted ->
            if (accepted) {
                EasyPhotos.createAlbum(this, false, false, PickerConfig)
                    .setFileProviderAuthority("com.ixsalio.android.consumer.provider")
                    .setCount(3 - adapter.data.count { it != "add" })
                    .setGif(false)
                    .setVideo(false)
                    .setPuzzleMenu(false)
                    .setCleanMenu(false)
                    .start(photoPickerCallback)
            } else {
                ToastUtils.showToast("您拒绝了存储权限，无法选择图片")
            }
        }
    }

    internal fun showGoodsStatusPicker() {
        DialogHelper.showSelectList(
            title = "货物状态",
            values = viewModel.getRefundStatusOptions(),
            default = viewModel.getRefundStatusOptions().indexOfFirst { it.code == viewModel.getGoodsStatus() },
            callback = { option, _ ->
                viewModel.setGoodsStatus(option?.code ?: "4")
            }
        ).show(childFragmentManager)
    }

    private fun showPhotoSourceSheet() {
        DialogHelper.showPhotoSourceDialog(
           {
               requestCameraPermission()
           },
            {
                pickPhotosFromAlbum()
            }
        ).show(childFragmentManager)
    }

    internal fun showReasonPicker() {
        DialogHelper.showSelectList(
            title = "退款原因",
            values = viewModel.getReasonList().map { RefundStatusOption(it.content, it.content) },
            default = viewModel.getReasonList().indexOfFirst { it.content == viewModel.getRefundReason().value },
            callback = { option, _ ->
                viewModel.getRefundReason().postValue(option?.name)
            }
        ).show(childFragmentManager)
    }

    class RefundPhotoPickerCallback(
        private val fragment: RequestRefundFragment
    ) : SelectCallback() {
        override fun onResult(result: ArrayList<Photo>?, isOriginal: Boolean) {
            // Launched in lifecycleScope, so it is cancelled with the fragment, and it skips work
            // when the host is not an AppCompatActivity.
            fragment.lifecycleScope.launch {
                if (fragment.activity !is AppCompatActivity) return@launch
                val paths = result?.map { it.uri.toString() }
                // Keeps existing real images, appends the new URIs, and re-adds "add" only under
                // three. For example, 1 existing + 1 new = 2 gets an "add"; 1 + 2 = 3 gets none.
                val images = ArrayList<String>().also { list ->
                    list.addAll(fragment.adapter.data.filter { it != "add" })
                    list.addAll(paths ?: emptyList())
                    if (list.size < 3) {
                        list.add("add")
                    }
                }
                fragment.adapter.setList(images)
            }
        }

        override fun onCancel() {}
    }

    companion object {
        fun navigateToRefund(
            controller: NavController?,
            orderSn: String,
            orderGoodsId: String,
            refundSn: String?,
            prevRefundType: String?,
            refundType: String
        ) {
            // Does nothing when controller is null; refundSn and prevRefundType are forwarded as
            // nullable values.
            controller?.let { NavigationHelper.navigate(it,
                NavGraphActions.factory.requestRefund(
                    orderSn,
                    orderGoodsId,
                    refundSn,
                    prevRefundType,
                    refundType
                )
            ) }
        }
    }
}

// Runs the action only when more than [interval] ms have passed since the last handled click.
private inline fun View.setOnClickListener(interval: Long, crossinline action: () -> Unit) {
    setOnClickListener(object : View.OnClickListener {
        // Each listener has its own timestamp, starting at 0, so the first click on every view
        // always runs.
        private var lastClickTime = 0L

        override fun onClick(v: View) {
            val currentTimeMillis = System.currentTimeMillis()
            // Ignored clicks do not move lastClickTime. With interval 500, a click at t runs,
            // t+300 is dropped, and t+600 runs because it is compared with t.
            if (currentTimeMillis - lastClickTime > interval) {
                lastClickTime = currentTimeMillis
                action()
            }
        }
    })
}
