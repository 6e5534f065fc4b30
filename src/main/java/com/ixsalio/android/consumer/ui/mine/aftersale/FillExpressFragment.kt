/*
 * Lets the user enter or edit the courier and tracking number for an after-sale refund, and attach
 * up to three proof images. The navigation arguments set the view model's refund serial and
 * add-or-edit mode. In edit mode the saved record is loaded and its images fill a horizontal
 * strip. A literal "add" entry in the image adapter stands for the tile that opens the camera or
 * album chooser; every list built here puts it last, and only while fewer than three images exist.
 * Tapping the courier row fetches couriers and opens a searchable bottom picker, and tapping
 * submit hands the image list to the view model.
 */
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
import com.solbebex.baselib.widget.dialog.BaseDialog
import com.solbebex.baselib.widget.dialog.BaseDialogView
import app.image.PickerConfig
import app.image.ImageLoader
import app.image.RetryPlaceholderView
import ui.loading.ImageViewer
import ui.loading.buildView
import kotlinx.coroutines.launch
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import app.refund.ExpressAdapter
import app.refund.FillExpressArgs
import app.refund.RefundExpressViewModel
import app.refund.RefundFragmentDirections
import app.refund.RefundImageAdapter
import app.util.IdCardInputFilter
import app.util.NavigationHelper
import app.util.PermissionRequester
import app.util.ToastUtils

class FillExpressFragment : PageTrackingFragment<ToolbarSearchBinding, RefundExpressViewModel>() {

    override val viewModel: RefundExpressViewModel by viewModels()
    private val navArgs: FillExpressArgs by navArgs()
    override val layoutId: Int = R.layout.app_fragment_fill_express

    /**
     * Read from the toolbar title each time, so tracking sees the edit-mode title once
     * restoreState has set it; needs the binding to exist.
     */
    override val pageType: CharSequence get() = requireBinding().toolbar.title

    override val businessName: CharSequence = ""

    private val expressAdapter = ExpressAdapter()
    private val certAdapter = RefundImageAdapter()

    /**
     * Lazy, so the camera and album pickers share one callback instance that writes back into
     * certAdapter.
     */
    private val photoCallback by lazy { PhotoSelectCallback(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Copied in onCreate so that add is already set when loadInitialData and restoreState
        // branch on it.
        viewModel.refundSn = navArgs.refundSn
        viewModel.add = navArgs.add
    }

    override fun initData() {
        // These observers are tied to the fragment's lifecycle, while the courier observer in
        // onFragmentReady is tied to the view lifecycle.
        viewModel.submitResult.observe(this, ::onRefundSuccess)
        viewModel.refundExpressLive.observe(this, ::onCertsLoaded)
    }

    override fun onFragmentReady() {
        viewModel.expressesResult.observe(viewLifecycleOwner, ::onExpressLoaded)
    }

    override fun loadInitialData() {
        // Only edit mode fetches the saved record; a new entry starts with just the add tile set
        // up by setupCertList.
        if (!viewModel.add) {
            viewModel.loadRefundDetail()
        }
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        requireBinding().viewModel = viewModel
        if (!viewModel.add) {
            // Edit mode replaces the toolbar title, which pageType also reports.
            requireBinding().toolbar.title = "修改物流"
        }
        setupCertList()

        setOnBackPressed {
            // 优先处理图片查看器的返回
            if (imageViewer.handleBackPress()) return@setOnBackPressed
            navController?.popBackStack()
        }
        // The tracking-number input gets a letters-and-digits pattern filter and a 50-character
        // cap.
        requireBinding().filterInput.run {
            filters = arrayOf(
                IdCardInputFilter(Regex("[0-9a-zA-Z]")),
                InputFilter.LengthFilter(50)
            )
        }
        // Both rows use click listeners that ignore repeat taps within 500 ms.
        requireBinding().container.setOnClickListener(ExpressNameClickListener(500L, requireBinding().container, this))
        requireBinding().countText.setOnClickListener(SubmitClickListener(500L, requireBinding().countText, this))
        addExcludedViews(requireBinding().filterInput, requireBinding().searchInput)
    }

    private fun setupCertList() {
        requireBinding().recyclerList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        requireBinding().recyclerList.adapter = certAdapter
        // With no images yet, the strip holds only the add tile.
        certAdapter.setNewInstance(mutableListOf("add"))
        certAdapter.setOnItemChildClickListener(::onCertItemClick)
    }

    private fun onCertItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = certAdapter.getItem(position)
        when (view.id) {
            R.id.iv_image -> {
                if (item == "add") {
                    showPhotoSourceDialog()
                } else {
                    // The viewer gets the list without the add tile. Because the add tile is
                    // always last, an image's adapter position equals its index in that filtered
                    // list.
                    imageViewer.show(requireBinding().root as ViewGroup, certAdapter.data.filterNot { "add" == it }.toMutableList(), position)
                }
            }

            R.id.iv_delete -> {
                // RefundImageAdapter.removeAt puts back the add tile when fewer than three remain.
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
                // Two saved images become three entries with the add tile; three saved images stay
                // three with no add tile. A null entity leaves the strip unchanged.
                val list = certifications.toMutableList()
                if (list.size < 3) {
                    list.add("add")
                }
                certAdapter.setNewInstance(list)
            }
        }
    }

    private fun onExpressLoaded(resource: UiModel<*>) {
        if (resource.isSuccess()) {
            // Each successful courier load refreshes the picker's data from viewModel.expresses
            // and opens a new picker dialog.
            expressAdapter.setNewInstance(viewModel.expresses)
            showExpressPicker()
        }
    }

    /**
     * The first tap always passes because lastClickTime starts at 0. For example, taps at 1000,
     * 1400 and 1600 ms: the 1400 tap is ignored, and the 1600 tap runs because 600 > 500. The
     * tracking call fires on every tap, ignored or not.
     */
    class ExpressNameClickListener(private val clickInterval: Long, private val targetView: View, private val fragment: FillExpressFragment) : View.OnClickListener {
        private var lastClickTime: Long = 0
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime > clickInterval) {
                lastClickTime = currentTime
                // The result comes back through expressesResult to onExpressLoaded, which opens
                // the picker.
                fragment.viewModel.loadExpresses()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    class SubmitClickListener(private val clickInterval: Long, private val targetView: View, private val fragment: FillExpressFragment) : View.OnClickListener {
        private var lastClickTime: Long = 0
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime > clickInterval) {
                lastClickTime = currentTime
                // Passes the adapter list as is, so it still contains the "add" entry when fewer
                // than three images are attached.
                fragment.viewModel.submitExpress(fragment.certAdapter.data)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    private fun requestCameraPermission() {
        // If granted, the camera opens with the app's file provider authority and the result goes
        // to photoCallback; if denied, a toast is shown.
        PermissionRequester.request(this, android.Manifest.permission.CAMERA) { granted ->
            if (granted) {
                EasyPhotos.createCamera(this, false)
                    .setFileProviderAuthority("com.ixsalio.android.consumer.provider")
                    .start(photoCallback)
            } else {
                ToastUtils.showToast("您拒绝了拍照权限，无法进行拍照")
            }
        }
    }

    private fun requestAlbumPermission() {
        PermissionRequester.request(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) { granted ->
            if (granted) {
                EasyPhotos.createAlbum(this, false, false, PickerConfig)
                    .setFileProviderAuthority("com.ixsalio.android.consumer.provider")
                    .setCount(3 - certAdapter.data.filterNot { "add" == it }.count())
                    .setGif(false)
                    .setVideo(false)
                    .setPuzzleMenu(false)
                    .setCleanMenu(false)
                    .start(photoCallback)
            } else {
                ToastUtils.showToast("您拒绝了存储权限，无法选择图片")
            }
        }
    }

    private class PhotoSelectCallback(private val fragment: FillExpressFragment) : SelectCallback() {

        override fun onResult(photos: ArrayList<Photo>?, selectedOriginal: Boolean) {
            // Runs in the fragment's lifecycle scope, and the list is only changed while the
            // fragment is attached to an AppCompatActivity.
            fragment.lifecycleScope.launch {
                val activity = fragment.activity
                if (activity is AppCompatActivity) {
                    // Picked photos are kept as URI strings. A null result adds nothing, so the
                    // existing images are rebuilt with the add tile.
                    val newImages = photos?.map { it.uri.toString() }
                    val currentList = fragment.certAdapter.data.filterNot { "add" == it }
                    val newList = ArrayList<String>()
                    newList.addAll(currentList)
                    newList.addAll(newImages ?: emptyList())
                    // Example: one existing image plus two new ones gives three entries and no add
                    // tile.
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
        // The dialog is 80% of screen width, e.g. 1080 px gives 864 px.
        val width = (ToastUtils.getScreenWidth() * 0.8).toInt()
        val binder = object : BaseDialogView() {
            override fun convertView(contentView: View, dialog: DialogFragment) {
                val etSearch = contentView.findViewById<EditText>(R.id.etSearch)
                val ivClearSearch = contentView.findViewById<View>(R.id.ivClearSearch)
                contentView.findViewById<View>(R.id.ivClose).setOnClickListener { v ->
                    dialog.dismiss()
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
                val rvList = contentView.findViewById<RecyclerView>(R.id.rvList)
                // The item click listener is set again each time a picker opens. A pick stores the
                // id directly but posts the name, which reaches observers asynchronously.
                expressAdapter.setOnItemClickListener { _, _, position ->
                    val item = expressAdapter.getItem(position)
                    viewModel.expressId = item.id
                    viewModel.expressNameLive.postValue(item.name)
                    dialog.dismiss()
                }
                rvList.adapter = expressAdapter
                ivClearSearch.setOnClickListener { v ->
                    etSearch.editableText.clear()
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
                // The watcher filters from the full courier list on each change, so deleting
                // characters widens the results again.
                etSearch.addTextChangedListener(ExpressSearchWatcher(ivClearSearch, this@FillExpressFragment))
            }
        }
        val expressDialog = BaseDialog(
            R.layout.layout_express_picker,
            binder,
            width = width,
            dimAmount = 0.6f,
            gravity = Gravity.BOTTOM
        )
        expressDialog.show(childFragmentManager)
    }

    private fun showPhotoSourceDialog() {
        DialogHelper.showPhotoSourceDialog(
            cameraClick = { requestCameraPermission() },
            albumClick = { requestAlbumPermission() }
        ).show(childFragmentManager)
    }

    private class ExpressSearchWatcher(private val clearView: View, private val fragment: FillExpressFragment) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // no-op
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // INVISIBLE keeps the clear icon's space, so the search field does not shift when it
            // appears.
            clearView.visibility = if (s.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            val keyword = s?.toString()
            if (keyword.isNullOrEmpty()) {
                fragment.expressAdapter.setNewInstance(fragment.viewModel.expresses)
            } else {
                // Matching is a case-sensitive substring test on the courier name. The filter
                // builds a new list and leaves viewModel.expresses unchanged.
                fragment.expressAdapter.setNewInstance(fragment.viewModel.expresses.filter { item -> item.name.contains(keyword) }.toMutableList())
            }
        }

        override fun afterTextChanged(s: Editable?) {
            // no-op
        }
    }

    /**
     * Built lazily on first use, which includes the first back press, since the back handler
     * queries it. The view provider returns the strip's child view at the given position, used as
     * the image source for the viewer.
     */
    private val imageViewer: ImageViewer by lazy {
        buildView {
            setContext(App.instance)
            setImageLoader(ImageLoader)
            setPlaceholder(RetryPlaceholderView(App.instance))
            setViewProvider { position ->
                requireBinding().recyclerList.getChildAt(position).findViewById<ImageView>(R.id.iv_image)
            }
        }
    }

    companion object {
        /**
         * Does nothing when navController is null; otherwise navigates to this screen with the
         * refund serial and add flag through NavigationHelper.
         */
        fun navigateToRefund(navController: NavController?, refundSn: String, add: Boolean) {
            if (navController != null) {
                NavigationHelper.navigateSafely(navController, RefundFragmentDirections.actionToFillExpress(refundSn, add))
            }
        }
    }
}
