package com.ixsalio.android.consumer.ui.mine.aftersale

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.PageTrackingFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.ixsalio.android.consumer.App
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.RefundExpressEntity
import app.common.DialogHelper
import app.data.UiModel
import app.databinding.ToolbarSearchBinding
import dialog.CommonDialog
import dialog.DialogViewBinder
import image.AlbumImageEngine
import app.image.ImageLoader
import app.image.RetryPlaceholderView
import ui.loading.ImageViewer
import imageviewer.kdImageViewer
import kotlinx.coroutines.launch
import photocallback.PhotoResultCallback
import photopicker.PhotoPickerBuilder
import app.refund.ExpressAdapter
import app.refund.FillExpressArgs
import app.refund.RefundExpressViewModel
import app.refund.RefundFragmentDirections
import app.refund.RefundImageAdapter
import app.util.IdCardInputFilter
import app.util.NavigationHelper
import util.PermissionRequester
import app.util.ToastUtils

/**
 * The "add" string in the certificate list is the add-photo tile, not an image; it is kept last
 * and dropped once three images are present.
 */
class FillExpressFragment : PageTrackingFragment<ToolbarSearchBinding, RefundExpressViewModel>() {

    override val viewModel: RefundExpressViewModel by viewModels()
    private val navArgs: FillExpressArgs by navArgs()
    override fun getLayoutId(): Int = R.layout.toolbar_search_fill_express

    override val pageType: CharSequence get() = requireBinding().toolbar.title

    override fun getPageSource(): CharSequence? = null

    private val expressAdapter = ExpressAdapter()
    private val certAdapter = RefundImageAdapter()

    private val photoCallback by lazy { PhotoSelectCallback(this) }

    /**
     * initView and loadInitialData branch on viewModel.add, so the nav args are copied into the
     * view model here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.refundSn = navArgs.refundSn
        viewModel.add = navArgs.add
    }

    override fun initData() {
        viewModel.detailResult.observe(this, ::onRefundSuccess)
        viewModel.refundExpressLive.observe(this, ::onCertsLoaded)
    }

    override fun onFragmentReady() {
        // Observed with the view's lifecycle because a success opens a dialog on
        // childFragmentManager, which needs a live view.
        viewModel.submitResult.observe(viewLifecycleOwner, ::onExpressLoaded)
    }

    override fun loadInitialData() {
        // Only the edit mode loads existing data; a new entry starts with just the add tile.
        if (!viewModel.add) {
            viewModel.loadRefundDetail()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        requireBinding().viewModel = viewModel
        if (!viewModel.add) {
            requireBinding().toolbar.title = "修改物流"
        }
        setupCertList()

        setOnBackPressed {
            // 优先处理图片查看器的返回
            if (imageViewer.handleBackPress()) return@setOnBackPressed
            navController?.popBackStack()
        }
        requireBinding().etTrackNo.run {
            // Only letters and digits are accepted, at most 50 characters.
            filters = arrayOf(
                IdCardInputFilter(Regex("[0-9a-zA-Z]")),
                InputFilter.LengthFilter(50)
            )
        }
        requireBinding().btnExpressName.setOnClickListener(ExpressNameClickListener(500L, requireBinding().btnExpressName, this))
        requireBinding().tvSubmit.setOnClickListener(SubmitClickListener(500L, requireBinding().tvSubmit, this))
        excludeViews(requireBinding().etTrackNo, requireBinding().etExplain)
    }

    private fun setupCertList() {
        requireBinding().recyclerList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        requireBinding().recyclerList.adapter = certAdapter
        certAdapter.setNewInstance(mutableListOf("add"))
        certAdapter.setOnItemChildClickListener(::onCertItemClick)
    }

    private fun onCertItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = certAdapter.getItem(position)
        when (view.id) {
            R.id.ivImage -> {
                if (item == "add") {
                    showPhotoSourceDialog()
                } else {
                    imageViewer.show(requireBinding().root as ViewGroup, certAdapter.data, position)
                }
            }

            R.id.ivClear -> {
                // Clearing an image does not put back the add tile.
                adapter.removeAt(position)
            }
        }
    }

    private fun onRefundSuccess(resource: UiModel<*>) {
        if (resource.isSuccess()) {
            navController?.popBackStack()
        }
    }

    private fun onCertsLoaded(resource: UiModel<*>) {
        if (resource.isSuccess()) {
            (resource.consumeData() as RefundExpressEntity?)?.run {
                val list = certifications.toMutableList()
                // The add tile is appended only while fewer than three images are listed, e.g. two
                // loaded images give three entries.
                if (list.size < 3) {
                    list.add("add")
                }
                certAdapter.setNewInstance(list)
            }
        }
    }

    private fun onExpressLoaded(resource: UiModel<*>) {
        if (resource.isSuccess()) {
            expressAdapter.setNewInstance(viewModel.expresses)
            showExpressPicker()
        }
    }

    class ExpressNameClickListener(private val clickInterval: Long, private val targetView: View, private val fragment: FillExpressFragment) : View.OnClickListener {
        private var lastClickTime: Long = 0
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            // lastClickTime starts at 0, so the first click always passes; later clicks within 500
            // ms are ignored.
            if (currentTime - lastClickTime > clickInterval) {
                lastClickTime = currentTime
                fragment.viewModel.loadExpresses()
            }
            // Tracking runs on every click, including ones ignored by the throttle.
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    class SubmitClickListener(private val clickInterval: Long, private val targetView: View, private val fragment: FillExpressFragment) : View.OnClickListener {
        private var lastClickTime: Long = 0
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime > clickInterval) {
                lastClickTime = currentTime
                fragment.viewModel.submitExpress(fragment.certAdapter.data)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    private fun requestCameraPermission() {
        PermissionRequester.request(this, android.Manifest.permission.CAMERA) { granted ->
            if (granted) {
                PhotoPickerBuilder.createCamera(this, false)
                    .i("com.ixsalio.android.consumer.provider")
                    .p(photoCallback)
            } else {
                ToastUtils.showToast("您拒绝了拍照权限，无法进行拍照")
            }
        }
    }

    private fun requestAlbumPermission() {
        PermissionRequester.request(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) { granted ->
            if (granted) {
                PhotoPickerBuilder.createAlbum(this, false, false, AlbumImageEngine)
                    .i("com.ixsalio.android.consumer.provider")
                    .h(3 - certAdapter.data.filterNot { "add" == it }.count())
                    .j(false)
                    .n(false)
                    .k(false)
                    .g(false)
                    .p(photoCallback)
            } else {
                ToastUtils.showToast("您拒绝了存储权限，无法选择图片")
            }
        }
    }

    private class PhotoSelectCallback(private val fragment: FillExpressFragment) : PhotoResultCallback() {

        override fun onPhotosSelected(photos: ArrayList<Photo>?, selectedOriginal: Boolean) {
            // Runs in lifecycleScope, so the update is dropped if the fragment is destroyed first.
            fragment.lifecycleScope.launch {
                val activity = fragment.activity
                // Outside an AppCompatActivity the selection is ignored.
                if (activity is AppCompatActivity) {
                    val newImages = photos?.map { it.uri.toString() }
                    // The add tile is removed before appending so it ends up last again.
                    val currentList = fragment.certAdapter.data.filterNot { "add" == it }
                    val newList = ArrayList<String>()
                    newList.addAll(currentList)
                    // A null photo list adds nothing; the list is still rebuilt.
                    newList.addAll(newImages ?: emptyList())
                    // Same three-entry rule as onCertsLoaded: the tile only returns when there is
                    // room.
                    if (newList.size < 3) {
                        newList.add("add")
                    }
                    fragment.certAdapter.setNewInstance(newList)
                }
            }
        }

        override fun onCancel() {
            // 用户取消选择，无需特殊处理
        }
    }

    private fun showExpressPicker() {
        // Dialog spans 80% of the screen, e.g. 1080 px wide gives 864.
        val width = (ToastUtils.getScreenWidth() * 0.8).toInt()
        val binder = object : DialogViewBinder {
            override fun bind(contentView: View, dialog: DialogFragment) {
                val etSearch = contentView.findViewById<EditText>(R.id.etSearch)
                val ivClearSearch = contentView.findViewById<View>(R.id.ivClearSearch)
                contentView.findViewById<View>(R.id.ivClose).setOnClickListener { v ->
                    dialog.dismiss()
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
                val rvList = contentView.findViewById<RecyclerView>(R.id.rvList)
                expressAdapter.setOnItemClickListener { _, _, position ->
                    val item = expressAdapter.getItem(position)
                    // postValue delivers the name asynchronously on the main thread, after
                    // expressId is already set.
                    viewModel.expressId = item.id
                    viewModel.getExpressNameLive().postValue(item.name)
                    dialog.dismiss()
                }
                rvList.adapter = expressAdapter
                ivClearSearch.setOnClickListener { v ->
                    etSearch.editableText.clear()
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
                etSearch.addTextChangedListener(ExpressSearchWatcher(ivClearSearch, this@FillExpressFragment))
            }
        }
        val expressDialog = CommonDialog(
            R.layout.layout_express_picker,
            binder,
            width = width,
            dimAmount = 0.6f,
            gravity = Gravity.BOTTOM
        )
        expressDialog.show(childFragmentManager)
    }

    private fun showPhotoSourceDialog() {
        DialogHelper.createImageSourceDialog(
            onCameraClick = { requestCameraPermission() },
            onAlbumClick = { requestAlbumPermission() }
        ).show(childFragmentManager)
    }

    private class ExpressSearchWatcher(private val clearView: View, private val fragment: FillExpressFragment) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // no-op
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // INVISIBLE keeps the clear button's space, so the search field does not shift while
            // typing.
            clearView.visibility = if (s.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            val keyword = s?.toString()
            // An empty keyword restores the full list; otherwise names are matched
            // case-sensitively by substring.
            if (keyword.isNullOrEmpty()) {
                fragment.expressAdapter.setNewInstance(fragment.viewModel.expresses)
            } else {
                fragment.expressAdapter.setNewInstance(fragment.viewModel.expresses.filter { item -> item.name.contains(keyword) }.toMutableList())
            }
        }

        override fun afterTextChanged(s: Editable?) {
            // no-op
        }
    }

    /**
     * Built with the application context so the viewer does not hold the activity; the image
     * provider reads binding at the time it is called.
     */
    private val imageViewer: ImageViewer by lazy {
        kdImageViewer {
            setContext(App.getInstance())
            setImageLoader(ImageLoader)
            setPlaceholderView(RetryPlaceholderView(App.getInstance()))
            setImageProvider { position ->
                requireBinding().recyclerList.getChildAt(position).findViewById<ImageView>(R.id.ivImage)
            }
        }
    }

    companion object {
        fun navigateToRefund(navController: NavController?, refundSn: String, add: Boolean) {
            // With no NavController nothing happens.
            if (navController != null) {
                NavigationHelper.navigateSafely(navController, RefundFragmentDirections.actionToFillExpress(refundSn, add))
            }
        }
    }
}
